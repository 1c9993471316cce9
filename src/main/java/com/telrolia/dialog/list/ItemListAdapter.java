/*
 * RecyclerView adapter that shows an array of text items, one TextView row each, and reports a tap
 * to a listener as the tapped row's position. setItems replaces the array and rebinds every row; a
 * null array shows an empty list.
 */
package com.telrolia.dialog.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.dialog.R;
import com.telrolia.dialog.listener.OnItemClickListener;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemHolder> {

    private CharSequence[] items;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {
        // The position is captured when the row is bound; setItems calls notifyDataSetChanged,
        // which rebinds the rows so their click handlers get current positions.
        holder.nameView.setText(items[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while no listener is set.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.dialoglib_item_list, parent, false);
        return new ItemHolder(view);
    }

    public void setItems(CharSequence[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ItemHolder(View itemView) {
            super(itemView);
            // The holder looks up the row's text view once, so binding only has to set the text.
            nameView = itemView.findViewById(R.id.tvItemName);
        }
    }
}
