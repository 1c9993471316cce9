/*
 * Lets the user check receivers to drop from a selection passed in the "selected" extra, and
 * returns what remains. The list adapter tracks checked rows. tvAll toggles between selecting all
 * and clearing, and tvRemove is enabled or disabled as onSelectionChanged reports. Confirming the
 * tvRemove dialog runs submitRemoval. That method keeps each userList entry whose userId, and each
 * departmentList entry whose depId, matches no checked row, then returns the two lists as a
 * "selected" JSON string with RESULT_OK.
 */
package com.telrolia.module_notification.receivers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.ContactsRoute;
import com.telrolia.module_notification.R;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiversRemoveActivity extends BaseActivity implements NotifyRecipientAdapter.Callback, View.OnClickListener {
    private NotifyRecipientAdapter adapter;
    /**
     * The selection as received; submitRemoval only reads it and builds a new object for the
     * result.
     */
    private JSONObject selectedData;

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        try {
            // A parse failure is only logged and leaves selectedData null, which makes
            // submitRemoval close the screen without a result.
            selectedData = new JSONObject(bundle.getString("selected"));
            adapter.setData(selectedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitRemoval() {
        // Nothing was loaded, so the screen closes without calling setResult.
        if (selectedData == null) {
            finish();
            return;
        }
        JSONObject result = new JSONObject();
        JSONArray userArray = new JSONArray();
        JSONArray departmentArray = new JSONArray();

        JSONArray currentUsers = selectedData.optJSONArray("userList");
        JSONArray currentDepartments = selectedData.optJSONArray("departmentList");

        // Missing arrays count as empty, so the result still carries both keys, each with an empty
        // array.
        int userSize = currentUsers == null ? 0 : currentUsers.length();
        for (int i = 0; i < userSize; i++) {
            JSONObject userObject = currentUsers.optJSONObject(i);
            // Example: userList [u1, u2, u3] with a checked type-4 row whose userId is u2 gives
            // [u1, u3]; departments with no checked row are copied unchanged.
            if (!containsUser(userObject)) {
                userArray.put(userObject);
            }
        }

        int departmentSize = currentDepartments == null ? 0 : currentDepartments.length();
        for (int j = 0; j < departmentSize; j++) {
            JSONObject departmentObject = currentDepartments.optJSONObject(j);
            if (!containsDepartment(departmentObject)) {
                departmentArray.put(departmentObject);
            }
        }
        try {
            result.put("userList", userArray);
            result.put("departmentList", departmentArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The remaining lists go back under the same "selected" key that initData reads.
        Intent intent = new Intent();
        intent.putExtra("selected", result.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initRecyclerView() {
        RecyclerView recReceivers = findViewById(R.id.recReceivers);
        recReceivers.setHasFixedSize(true);
        recReceivers.setLayoutManager(new LinearLayoutManager(recReceivers.getContext()));
        recReceivers.setNestedScrollingEnabled(false);
        // Unlike the plain list screen, the adapter is built with true here; its getSelectedList
        // decides which entries submitRemoval drops.
        adapter = new NotifyRecipientAdapter(true);
        adapter.setCallback(this);
        recReceivers.setAdapter(adapter);
    }

    private void bindClickListeners() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvAll).setOnClickListener(this);
    }

    private void initViews() {
        bindClickListeners();
        initRecyclerView();
        findViewById(R.id.tvRemove).setOnClickListener(this);
    }

    @Override
    public void onGroupClick() {

    }

    /**
     * Scans the adapter's checked rows for a type-3 entry whose data has the same depId, skipping
     * rows without a type or data. The list is scanned again for each department, and missing
     * depIds compare equal as empty strings.
     */
    private boolean containsDepartment(JSONObject object) {
        List<Map<String, Object>> selectedList = adapter.getSelectedList();
        for (Map<String, Object> map : selectedList) {
            Object typeObject = map.get("type");
            if (typeObject == null) {
                continue;
            }
            // The type value is cast straight to int, so it must be a boxed Integer.
            int type = (int) typeObject;
            if (type != 3) {
                continue;
            }

            JSONObject d = (JSONObject) map.get("data");
            if (d == null) {
                continue;
            }
            if (d.optString("depId").equals(object.optString("depId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as containsDepartment, but it matches type-4 rows on userId.
     */
    private boolean containsUser(JSONObject object) {
        List<Map<String, Object>> selectedList = adapter.getSelectedList();
        for (Map<String, Object> map : selectedList) {
            Object typeObject = map.get("type");
            if (typeObject == null) {
                continue;
            }
            int type = (int) typeObject;
            if (type != 4) {
                continue;
            }

            JSONObject d = (JSONObject) map.get("data");
            if (d == null) {
                continue;
            }
            if (d.optString("userId").equals(object.optString("userId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removal runs only from the second, confirming button; the first button just closes the
     * dialog.
     */
    private void confirmRemoval() {
        final MessageDialog dialog = new MessageDialog();
        dialog
                .setMessage(getString(R.string.notification_dialog_receivers_remove_tips))
                .setButtonTexts(getString(R.string.base_cancel), getString(R.string.base_ok))
                .setButtonColors(-1, ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_warn))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        submitRemoval();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        // tvRemove is enabled exactly when the callback passes true.
        if (selected) {
            findViewById(R.id.tvRemove).setEnabled(true);
        } else {
            findViewById(R.id.tvRemove).setEnabled(false);
        }
    }

    @Override
    public void onPersonClick(JSONObject data) {
        Bundle bundle = new Bundle();
        bundle.putString("personId", data.optString("userId"));
        ARouter.getInstance().build(ContactsRoute.instance.getContactsRoute()).with(bundle).navigation();
    }

    @Override
    public void onDepartmentClick(JSONObject data) {
        Bundle bundle = new Bundle();
        bundle.putString("title", data.optString("depName"));
        bundle.putString("depId", data.optString("depId"));
        ARouter.getInstance().build("/contacts/dep").with(bundle).navigation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvRemove) {
            confirmRemoval();
        } else if (id == R.id.tvAll) {
            // tvAll toggles: a full selection is cleared, and anything less becomes a full
            // selection.
            if (adapter.isAllSelected()) {
                adapter.clearSelection();
            } else {
                adapter.selectAll();
            }
        } else if (id == R.id.imgBack) {
            // Leaves through onBackPressed without calling setResult, unlike the remove path.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_receivers_remove);
        // initViews runs first so that the adapter exists when initData fills it.
        initViews();
        initData();
    }

    /**
     * When true, tvAll shows the cancel text; when false, it shows the select-all text.
     */
    @Override
    public void setSelectAllEnabled(boolean enabled) {
        ((TextView) findViewById(R.id.tvAll)).setText(enabled ? R.string.base_cancel : R.string.notification_all_selecte);
    }
}
