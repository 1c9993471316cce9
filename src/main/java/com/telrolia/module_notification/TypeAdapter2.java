/*
 * Shows an array of type names as a single-choice list: the row at selectedPosition is drawn in
 * the theme colour and every other row in the main text colour. Tapping a row moves the selection,
 * redraws all rows so the old highlight clears, then reports the position to an optional listener.
 */
package com.telrolia.module_notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.common.AppHelper;

public class TypeAdapter2 extends RecyclerView.Adapter<TypeAdapter2.TypeViewHolder> {

    /**
     * Null means the list shows no rows.
     */
    private String[] types;
    private OnTypeSelectedListener typeListener;

    // 当前选中的条目位置
    private int selectedPosition = 0;

    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_type, parent, false);
        return new TypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        holder.nameText.setText(types[position]);
        if (position == selectedPosition) {
            holder.nameText.setTextColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.theme_color));
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_main_text));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at click time, then every row is rebound so the previously
                // selected row loses its colour.
                selectedPosition = holder.getLayoutPosition();
                notifyDataSetChanged();
                if (typeListener != null) {
                    typeListener.onTypeSelected(position);
                }
            }
        });
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener typeListener) {
        this.typeListener = typeListener;
    }

    /**
     * Stores the array without copying it and redraws. selectedPosition is kept as it was, so with
     * a shorter array it can point past the end, and then no row is highlighted.
     */
    public void setTypes(String[] types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (types == null) return 0;
        return types.length;
    }

    public interface OnTypeSelectedListener {

        void onTypeSelected(int position);
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvTypeName);
        }
    }
}
