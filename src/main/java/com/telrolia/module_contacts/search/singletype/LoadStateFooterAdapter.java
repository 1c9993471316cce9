/*
 * Builds one footer row, shown under the result list by withLoadStateFooter. The retry button
 * calls the listener given at construction. The progress image is driven by a LoadingDrawable
 * owned by each holder: it starts and stops as states are bound, and stops again when the row is
 * recycled.
 */
package com.telrolia.module_contacts.search.singletype;

import androidx.paging.LoadState;
import androidx.paging.LoadStateAdapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_contacts.R;

/**
 * Footer that shows the list's load state. It shows the retry button for a LoadState.Error and the animated
 * loading row for any other state.
 */
public class LoadStateFooterAdapter extends LoadStateAdapter<LoadStateFooterAdapter.FooterViewHolder> {
    /**
     * The listener is attached once, when each holder is created, not on every bind.
     */
    private View.OnClickListener retryListener;

    public LoadStateFooterAdapter(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onBindViewHolder(FooterViewHolder holder, LoadState loadState) {
        Log.d("TAG","stateAdapter状态:"+loadState);
        if (loadState instanceof LoadState.Error) {
            holder.retryButton.setVisibility(View.VISIBLE);
            holder.loadingLayout.setVisibility(View.GONE);
            // Stopping the drawable while it is hidden keeps the animation from running for an
            // error row.
            holder.loadingDrawable.stop();
        } else {
            holder.retryButton.setVisibility(View.GONE);
            holder.loadingLayout.setVisibility(View.VISIBLE);
            holder.loadingDrawable.start();
        }
    }

    @Override
    public FooterViewHolder onCreateViewHolder(ViewGroup parent, LoadState loadState) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_search_footer_layout, parent, false);
        // Each holder owns its own LoadingDrawable, so starting or stopping one footer does not
        // affect another.
        FooterViewHolder holder = new FooterViewHolder(view);
        holder.retryButton.setOnClickListener(retryListener);
        holder.progressImage.setImageDrawable(holder.loadingDrawable);
        return holder;
    }

    @Override
    public void onViewRecycled(FooterViewHolder holder) {
        // A recycled footer's animation is stopped here. The next bind restarts it unless the
        // state is an Error.
        holder.loadingDrawable.stop();
        super.onViewRecycled(holder);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        Button retryButton;
        ImageView progressImage;
        stubs.drawable.LoadingDrawable loadingDrawable = new stubs.drawable.LoadingDrawable();
        LinearLayout loadingLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            retryButton = itemView.findViewById(R.id.btnRetry);
            loadingLayout = itemView.findViewById(R.id.llLoading);
            // The progress image is looked up inside loadingLayout, so it is hidden together with
            // that layout.
            progressImage = loadingLayout.findViewById(R.id.ivProgress);
            loadingDrawable.setColor(Color.parseColor("#ff666666"));
        }
    }
}
