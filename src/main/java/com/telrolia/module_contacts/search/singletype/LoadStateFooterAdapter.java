package com.telrolia.module_contacts.search.singletype;

import a.j.t;
import a.j.u;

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
 * Footer that shows the list's load state. It shows the retry button for a t.a_2 and the animated
 * loading row for any other state.
 */
public class LoadStateFooterAdapter extends u<LoadStateFooterAdapter.FooterViewHolder> {
    private View.OnClickListener retryListener;

    public LoadStateFooterAdapter(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * The drawable is stopped whenever the retry button replaces the loading row, so no animation
     * runs while hidden.
     */
    @Override
    public void c(FooterViewHolder holder, t loadState) {
        Log.d("TAG","stateAdapter状态:"+loadState);
        if (loadState instanceof t.a_2) {
            holder.retryButton.setVisibility(View.VISIBLE);
            holder.loadingLayout.setVisibility(View.GONE);
            holder.loadingDrawable.stop();
        } else {
            holder.retryButton.setVisibility(View.GONE);
            holder.loadingLayout.setVisibility(View.VISIBLE);
            holder.loadingDrawable.start();
        }
    }

    @Override
    public FooterViewHolder d(ViewGroup parent, t loadState) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_search_footer_layout, parent, false);
        FooterViewHolder holder = new FooterViewHolder(view);
        // Every footer holder shares the retry listener passed to the constructor.
        holder.retryButton.setOnClickListener(retryListener);
        holder.progressImage.setImageDrawable(holder.loadingDrawable);
        return holder;
    }

    @Override
    public void onViewRecycled(FooterViewHolder holder) {
        // Stopped before the holder is reused, so the animation does not keep running on a
        // recycled view.
        holder.loadingDrawable.stop();
        super.onViewRecycled(holder);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        Button retryButton;
        ImageView progressImage;
        /**
         * Each holder owns its own drawable, and its color is set in the constructor.
         */
        c.f.a.a.b_2 loadingDrawable = new c.f.a.a.b_2();
        LinearLayout loadingLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            retryButton = itemView.findViewById(R.id.btnRetry);
            loadingLayout = itemView.findViewById(R.id.llLoading);
            progressImage = loadingLayout.findViewById(R.id.ivProgress);
            loadingDrawable.a(Color.parseColor("#ff666666"));
        }
    }
}
