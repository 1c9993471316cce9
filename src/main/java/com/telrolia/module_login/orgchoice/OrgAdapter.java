/*
 * Lists organisations by name in a RecyclerView and forwards taps to an OnOrgClickListener.
 * updateData replaces the list, the current org and the selection mode together, then redraws
 * every row. In selection mode the current org gets a check icon and ignores taps; holders created
 * outside selection mode show the base_next icon instead.
 */
package com.telrolia.module_login.orgchoice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Org;

import java.util.List;

/**
 * 机构列表适配器
 */

public class OrgAdapter extends RecyclerView.Adapter<OrgAdapter.OrgViewHolder> {

    private OnOrgClickListener listener;
    private List<Org.DataBean> orgs;
    /**
     * Matched by sysId together with openTest, so the same sysId in the test and production
     * environments counts as two different orgs.
     */
    private Org.DataBean selectedOrg;
    private boolean showSelection;   //是否显示选中的Icon

    @Override
    public OrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_orglist, parent, false));
    }

    @Override
    public void onBindViewHolder(OrgViewHolder holder, int position) {
        final Org.DataBean org = orgs.get(position);

        if (showSelection) {
            // A null selectedOrg leaves every icon cleared.
            if (selectedOrg != null
                    && selectedOrg.getSysId().equals(org.getSysId())
                    && selectedOrg.isOpenTest() == org.isOpenTest()) {
                holder.iconView.setImageResource(R.mipmap.login_orgchoiced);
            } else {
                // Clearing is needed because a recycled holder may still show the check from the
                // row it displayed before.
                holder.iconView.setImageDrawable(null);
            }
        }
        holder.nameView.setText(org.getSysName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不能选择当前机构
                if (showSelection && selectedOrg != null
                        && selectedOrg.getSysId().equals(org.getSysId())
                        && selectedOrg.isOpenTest() == org.isOpenTest()) {
                    return;
                }

                if (listener != null) {
                    listener.onOrgClick(org);
                }
            }
        });
    }

    public void setOnOrgClickListener(OnOrgClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<Org.DataBean> orgs, Org.DataBean selectedOrg, boolean showSelection) {
        this.orgs = orgs;
        this.selectedOrg = selectedOrg;
        this.showSelection = showSelection;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first updateData call, while orgs is still null.
        return orgs == null ? 0 : orgs.size();
    }

    public interface OnOrgClickListener {
        void onOrgClick(Org.DataBean org);
    }

    class OrgViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        public OrgViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvOrgName);
            iconView = itemView.findViewById(R.id.imgIcon);

            // Read when the holder is created, so only holders inflated while selection mode is
            // off get this icon; onBindViewHolder changes no icons in that mode.
            if (!showSelection) {
                iconView.setImageResource(R.mipmap.base_next);
            }
        }
    }
}
