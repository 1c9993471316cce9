/*
 * Screen for choosing who receives a notice and sending it. The notice title, content and image
 * paths arrive in the launching Intent's extras, while the receiver selection is kept as a JSON
 * object with departmentList and userList, shown through ReceiverAdapter. Picking, listing and
 * removing receivers happen in other screens that return a new selection string under the key
 * selected, which replaces the stored one. Tapping Send hands everything to SendPresenter. As the
 * SendView, the activity shows the compress and upload dialogs and finishes with RESULT_OK once
 * the presenter reports success.
 */
package com.telrolia.module_notification.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.CompressingDialog;
import com.telrolia.dialog.ProgressDialog;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;
import com.telrolia.module_notification.receivers.ReceiverListActivity;
import com.telrolia.module_notification.receivers.ReceiversRemoveActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SendActivity extends BaseActivity<SendPresenter> implements SendView,
        View.OnClickListener {

    /**
     * Current receiver selection, null until a picker returns one; this same object is sent with
     * the notice.
     */
    private JSONObject selectedJson;

    private ReceiverAdapter receiverAdapter;

    /**
     * Upload progress dialog, created on the first progress update and cleared when the upload
     * finishes or is cancelled.
     */
    private ProgressDialog uploadDialog;

    private CompressingDialog compressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_send);
        // The presenter is created and bound to this view here, and every later call into
        // mPresenter relies on it.
        mPresenter = new SendPresenter();
        mPresenter.attachView(this);

        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK leave the current selection untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request code 0 comes from the contact picker or the full receiver list, and 1 from the
        // remove screen; both return a whole new selection, so both are handled the same way.
        if (requestCode == 0) {
            updateReceivers(data.getStringExtra("selected"));
        }

        if (requestCode == 1) {
            updateReceivers(data.getStringExtra("selected"));
        }
    }

    private void updateReceivers(String data) {
        try {
            // If the returned string is not valid JSON, selectedJson keeps its previous value and
            // that value is reloaded into the adapter.
            selectedJson = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        receiverAdapter.loadReceivers(selectedJson);
        // With at least one receiver the choose placeholder is hidden and the receiver preview
        // shown; otherwise the placeholder comes back.
        if (receiverAdapter.getReceivers() != null && receiverAdapter.getReceivers().length() != 0) {
            findViewById(R.id.flReceiverChoice).setVisibility(View.GONE);
            findViewById(R.id.llReceivers).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.flReceiverChoice).setVisibility(View.VISIBLE);
            findViewById(R.id.llReceivers).setVisibility(View.GONE);
        }
    }

    private void bindActionListeners() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvSend).setOnClickListener(this);
    }

    private void initViews() {
        bindActionListeners();
        bindChoiceListeners();
        initReceiverList();
    }

    private void bindChoiceListeners() {
        findViewById(R.id.flReceiverChoice).setOnClickListener(this);
        findViewById(R.id.llAllReceivers).setOnClickListener(this);
        findViewById(R.id.llAddReceicer).setOnClickListener(this);
        findViewById(R.id.llRemoveReceiver).setOnClickListener(this);
        findViewById(R.id.flTagChoice).setOnClickListener(this);
    }

    private void initReceiverList() {
        RecyclerView recReceivers = findViewById(R.id.recReceivers);
        recReceivers.setHasFixedSize(true);
        recReceivers.setNestedScrollingEnabled(false);
        // Five columns match the adapter's cap of five entries, so the preview fills at most one
        // row.
        recReceivers.setLayoutManager(new GridLayoutManager(this, 5));
        receiverAdapter = new ReceiverAdapter();
        recReceivers.setAdapter(receiverAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.flReceiverChoice) {
            // Opens the contact picker route with no prior selection; its result arrives with
            // request code 0.
            ARouter.getInstance().build("/contacts/choice").navigation(this, 0);
        } else if (id == R.id.flTagChoice) {
            // tag choice has no action
        } else if (id == R.id.llAddReceicer) {
            Bundle b = new Bundle();
            // Unlike the placeholder tap, adding passes the current selection, or an empty string
            // when there is none.
            b.putString("selected", selectedJson != null ? selectedJson.toString() : "");
            ARouter.getInstance().build("/contacts/choice").with(b).navigation(this, 0);
        } else if (id == R.id.llAllReceivers) {
            Intent intent = new Intent(v.getContext(), ReceiverListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("selected", selectedJson != null ? selectedJson.toString() : "");
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        } else if (id == R.id.llRemoveReceiver) {
            Intent intent = new Intent(v.getContext(), ReceiversRemoveActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("selected", selectedJson != null ? selectedJson.toString() : "");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } else if (id == R.id.tvSend) {
            // Title, content and images come from the Intent that opened this screen; without
            // extras the tap does nothing.
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                return;
            }

            SwitchCompat scReadReceipt = findViewById(R.id.scReadReceipt);
            SwitchCompat scSmsAlert = findViewById(R.id.scSmsAlert);
            // The read receipt and SMS switches are read at the moment of the tap.
            boolean needReceipt = scReadReceipt.isChecked();
            boolean needSms = scSmsAlert.isChecked();
            mPresenter.sendNotice(this, extras.getString("noticeTitle"), extras.getString
                    ("noticeContent"), extras.getStringArrayList
                    ("noticeImageList"), selectedJson, needReceipt, needSms);
        }
    }

    @Override
    public void showUploadProgress(int progress, boolean done) {
        // The dialog is created lazily, so repeated progress calls update one dialog.
        if (uploadDialog == null) {
            uploadDialog = new com.telrolia.dialog.ProgressDialog();
            uploadDialog
                    .setTitle(getString(R.string.notification_file_uploading))
                    .setCancelText(getString(R.string
                            .base_cancel)).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling disposes the running send chain and drops the dialog, so a later
                    // progress call would build a new one.
                    mPresenter.cancel();
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }
            });
            uploadDialog.showDialog(getSupportFragmentManager());
        }

        uploadDialog.setProgressText(progress + "%");
        uploadDialog.setProgress(progress);

        // On the final progress callback the dialog is closed and released.
        if (done) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    public void showCompressing() {
        // The compress dialog is created once and reused on later sends.
        if (compressDialog == null) {
            compressDialog = new CompressingDialog();
            compressDialog.setMessage(getString(R.string.notificaton_file_compressing));
        }
        compressDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void hideCompressing() {
        // Dismisses only when the dialog is showing, so the failure path can call this after
        // compression has already ended.
        if (compressDialog != null && compressDialog.isDialogShowing()) {
            compressDialog.dismiss();
        }
    }

    /**
     * 无接收人提示
     */
    @Override
    public void showNoReceivers() {
        showMsgDialog(getString(R.string.notification_no_receivers));
    }

    /**
     * 通知发送成功回调
     */
    @Override
    public void onSendSuccess() {
        // RESULT_OK tells the launching screen that the notice went out.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 通知发送失败回调
     */
    @Override
    public void onSendFailed() {
        showMsgDialog(getString(R.string.notification_send_failed));
    }

}
