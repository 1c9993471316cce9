/*
 * Bottom menu dialog with cancel, add-receiver and remove-receiver actions. The caller passes the
 * current receiver JSON through setSelectedReceivers before the dialog is shown. Each action puts
 * that JSON into a "selected" string extra, starts a screen for a result and closes the dialog, so
 * the result goes to the hosting activity and not to this dialog. Adding uses request code 0 and
 * removing uses request code 1, which lets the host tell the two results apart.
 */
package com.telrolia.module_notification.widget.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.fragment.BottomDialog;
import com.telrolia.module_notification.R;
import com.telrolia.module_notification.receivers.ReceiversRemoveActivity;

import org.json.JSONObject;

/**
 * 接收人编辑菜单弹框
 */
public class ReceiverMenuDialog extends BottomDialog implements View.OnClickListener {
    private JSONObject receiverJson;

    private void bindClicks(View view) {
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        view.findViewById(R.id.tvAddReceiver).setOnClickListener(this);
        view.findViewById(R.id.tvRemoveReceiver).setOnClickListener(this);
    }

    /**
     * Returns this so the call can be chained with construction. The value is read only when a
     * menu item is clicked.
     */
    public ReceiverMenuDialog setSelectedReceivers(JSONObject json) {
        this.receiverJson = json;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {//取消
            dismiss();
        } else if (id == R.id.tvAddReceiver) {//添加接收人
            Bundle bundle = new Bundle();
            // A null receiver set is sent as an empty string instead of being left out, so the
            // target screen always finds the "selected" key.
            bundle.putString("selected", receiverJson != null ? receiverJson.toString() : "");
            ARouter.getInstance()
                    .build("/contacts/choice")
                    .with(bundle)
                    .navigation(getActivity(), 0);
            dismiss();
        } else if (id == R.id.tvRemoveReceiver) {//移除接收人
            Intent intent = new Intent(v.getContext(), ReceiversRemoveActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("selected", receiverJson != null ? receiverJson.toString() : "");
            intent.putExtras(bundle);
            // The activity starts this screen, not the fragment, so the result with request code 1
            // goes to the activity's onActivityResult.
            getActivity().startActivityForResult(intent, 1);
            dismiss();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the container argument is not used here.
        View view = inflater.inflate(R.layout.notification_dialog_receiver_manage_menu, null, false);
        bindClicks(view);
        return view;
    }
}
