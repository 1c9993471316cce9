/*
 * Builds its content as a RecyclerView with a LinearLayoutManager and an ItemListAdapter fed with
 * the items and click listener stored by the chained setters. Both values are read only in
 * createContentView, so they must be set before the view is created; a later setter call does not
 * reach an adapter already built.
 */
package com.telrolia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.dialog.fragment.BottomDialog;
import com.telrolia.dialog.list.ItemListAdapter;
import com.telrolia.dialog.listener.OnItemClickListener;

/**
 * A list of labels at the bottom of the screen. A click passes the item's position to the
 * listener, which decides whether to dismiss.
 */
public class ListDialog extends BottomDialog {
    private CharSequence[] items;
    private OnItemClickListener listener;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root to be a RecyclerView.
        RecyclerView recItems = (RecyclerView) inflater.inflate(R.layout.dialoglib_list, null, false);
        recItems.setLayoutManager(new LinearLayoutManager(recItems.getContext()));
        ItemListAdapter adapter = new ItemListAdapter();
        // The listener is passed on as stored, null included.
        adapter.setListener(listener);
        adapter.setItems(items);
        recItems.setAdapter(adapter);
        return recItems;
    }

    public ListDialog setItems(CharSequence[] items) {
        this.items = items;
        return this;
    }

    public ListDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
