/*
 * Shows PermissionItem rows in a RecyclerView, one inflated row per item. onCreateViewHolder
 * inflates a row and its holder looks up the four text views once; onBindViewHolder copies the
 * item's name, description, situation and grant text into them and makes the whole row open the
 * app's system settings page.
 */
package com.telrolia.module_me.permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.module_me.R;
import com.telrolia.util.AppUtil;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

    /**
     * Read on every bind and count, so changes to it need an adapter notify call before they show.
     */
    private final List<PermissionItem> items;

    public PermissionAdapter(List<PermissionItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionViewHolder holder, int position) {
        // Picks the row by the holder's current adapter position rather than the position
        // argument.
        PermissionItem item = items.get(holder.getAdapterPosition());
        holder.nameView.setText(item.getName());
        holder.descView.setText(item.getDescription());
        holder.situationView.setText(item.getSituation());
        holder.grantView.setText(item.getGrant());

        // Set on every bind because holders are reused; every row opens the same settings page,
        // whatever permission it shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openAppSettings(AppHelper.getApplication());
            }
        });
    }

    @NonNull
    @Override
    public PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_permission_list, parent, false);
        return new PermissionViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PermissionViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView descView;
        private final TextView situationView;
        private final TextView grantView;

        public PermissionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvPermissionName);
            descView = itemView.findViewById(R.id.tvPermissionDesc);
            situationView = itemView.findViewById(R.id.tvPermissionSituation);
            grantView = itemView.findViewById(R.id.tvPermissionGrant);
        }
    }
}
