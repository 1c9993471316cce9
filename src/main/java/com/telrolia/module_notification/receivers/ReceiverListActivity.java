/*
 * Shows the current notification receivers, a JSON object passed in the "selected" extra, in a
 * NotifyRecipientAdapter list and hands them back on exit. Tapping a person or department row
 * opens the matching contacts screen, and the more button opens ReceiverMenuDialog with the
 * current selection. Results with request code 0 or 1 replace the whole selection. The back button
 * returns selectedData as a "selected" JSON string with RESULT_OK, so the caller gets the latest
 * replacement.
 */
package com.telrolia.module_notification.receivers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.ContactsRoute;
import com.telrolia.module_notification.R;
import com.telrolia.module_notification.widget.dialog.ReceiverMenuDialog;

import org.json.JSONObject;

public class ReceiverListActivity extends BaseActivity implements NotifyRecipientAdapter.Callback, View.OnClickListener {
    private NotifyRecipientAdapter adapter;
    /**
     * Holds the last selection that parsed. It stays null until one does, and in that case the
     * back button returns an empty object.
     */
    private JSONObject selectedData;

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // A parse failure is only logged and leaves selectedData and the list unchanged. The
        // adapter must already exist, which onCreate ensures by calling initViews first.
        try {
            selectedData = new JSONObject(bundle.getString("selected"));
            adapter.setData(selectedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyDepartmentSelection(String data) {
        try {
            // The department result replaces the whole selection rather than merging with it.
            selectedData = new JSONObject(data);
            adapter.setData(selectedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyUserSelection(String data) {
        try {
            // The user result likewise replaces the whole selection, department entries included.
            selectedData = new JSONObject(data);
            adapter.setData(selectedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        RecyclerView recReceivers = findViewById(R.id.recReceivers);
        recReceivers.setHasFixedSize(true);
        recReceivers.setLayoutManager(new LinearLayoutManager(this));
        recReceivers.setNestedScrollingEnabled(false);
        adapter = new NotifyRecipientAdapter();
        adapter.setCallback(this);
        recReceivers.setAdapter(adapter);
    }

    private void bindClickListeners() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imgMore).setOnClickListener(this);
    }

    private void initViews() {
        bindClickListeners();
        initRecyclerView();
    }

    @Override
    public void onSelectionChanged(boolean selected) {

    }

    private void showMoreMenu() {
        // The dialog gets the current selection, which is still null if nothing has parsed yet.
        new ReceiverMenuDialog()
                .setSelectedReceivers(selectedData)
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public void onPersonClick(JSONObject data) {
        Bundle bundle = new Bundle();
        // The person's userId is sent as personId to the contacts route that ContactsRoute
        // supplies.
        bundle.putString("personId", data.optString("userId"));
        ARouter.getInstance().build(ContactsRoute.instance.getContactsRoute()).with(bundle).navigation();
    }

    @Override
    public void onDepartmentClick(JSONObject data) {
        Bundle bundle = new Bundle();
        // depName becomes the title and depId picks the department; optString gives empty strings
        // for missing keys.
        bundle.putString("title", data.optString("depName"));
        bundle.putString("depId", data.optString("depId"));
        ARouter.getInstance().build("/contacts/dep").with(bundle).navigation();
    }

    @Override
    public void onGroupClick() {

    }

    @Override
    public void setSelectAllEnabled(boolean enabled) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the selection as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Code 0 carries a user selection and code 1 a department selection; any other code is
        // ignored.
        if (requestCode == 0) {
            String personData = data.getStringExtra("selected");
            applyUserSelection(personData);

        } else if (requestCode == 1) {
            String departmentData = data.getStringExtra("selected");
            applyDepartmentSelection(departmentData);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            Intent intent = new Intent();
            // A null selection is returned as "{}", so the caller always gets parseable JSON text
            // from this button.
            intent.putExtra("selected", (selectedData == null ? new JSONObject() : selectedData).toString());
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.imgMore) {
            showMoreMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_receiverlist);
        // initViews must run before initData, because initData writes into the adapter that
        // initRecyclerView creates.
        initViews();
        initData();
    }
}
