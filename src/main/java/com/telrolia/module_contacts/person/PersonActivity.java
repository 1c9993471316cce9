/*
 * Shows one contact's details: onCreate wires the toolbar and requests the person record whose id
 * arrives in the launching intent's "personId" extra. The reply is bound on the main thread into
 * the name, gender, posts, mobile number, department rows and office phone rows. Call taps open a
 * confirmation dialog, then ask for the CALL_PHONE runtime permission before dialing, and a denial
 * offers the app settings. The request's disposable is kept in a field so onDestroy can cancel it.
 */
package com.telrolia.module_contacts.person;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.Person;
import com.telrolia.module_contacts.service.ContactsService;
import com.telrolia.module_contacts.utils.AccountInfo;
import com.telrolia.util.AppUtil;
import com.telrolia.util.DensityUtil;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

@Route(path = "/contacts/person")
public class PersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the running detail request. It is set in loadPersonInfo and disposed and cleared in
     * onDestroy, so no reply is bound after the activity is gone.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity_person);
        initViews();
        loadPersonInfo();
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On Lollipop and later, finishAfterTransition plays the activity's return transition if
        // one is set and otherwise simply finishes. Earlier versions use the default back
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The SMS and mobile call buttons only get this listener in bindPhone when the number is
        // usable. The text is still re-read and checked for emptiness at tap time.
        if (id == R.id.imgSendMessage) {
            TextView tvPhoneNum = findViewById(R.id.tvPhoneNum);
            if (TextUtils.isEmpty(tvPhoneNum.getText())) {
                return;
            }
            AppUtil.sendMessage(v.getContext(), tvPhoneNum.getText().toString(), "");

        } else if (id == R.id.imgCallPhone) {
            TextView tvPhoneNum = findViewById(R.id.tvPhoneNum);
            if (TextUtils.isEmpty(tvPhoneNum.getText())) {
                return;
            }
            showCallDialog(tvPhoneNum.getText().toString());
        } else if (id == R.id.imgCallPlane) {
            TextView tvPlaneNum = findViewById(R.id.tvPlaneNum);
            if (TextUtils.isEmpty(tvPlaneNum.getText())) {
                return;
            }
            showCallDialog(tvPlaneNum.getText().toString());
        } else if (id == R.id.imgBack) {
            onBackPressed();
        }
    }

    private void initViews() {
        initToolbar();
    }


    private void showCallDialog(String callNum) {
        MessageDialog dialog = new MessageDialog();
        // The first listener only dismisses. The second dismisses before callPhone, so the
        // permission prompt or settings dialog is not shown behind this one.
        dialog.setMessage(callNum).setButtonTexts(getString(R.string.contacts_cancel), getString(R.string.contacts_call)).setButtonListeners(v -> dialog.dismiss(), v -> {
            dialog.dismiss();
            callPhone(callNum);
        }).showDialog(getSupportFragmentManager());
    }

    /**
     * Used for each office phone row. It reads the number from the tapped view's tag, set in
     * bindOfficePhones, and holds the activity weakly, so a click after the activity is collected
     * does nothing.
     */
    private static class CallClickListener implements View.OnClickListener {

        private WeakReference<PersonActivity> activityRef;

        public CallClickListener(PersonActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            if (activityRef.get() == null) return;
            PersonActivity ac = activityRef.get();
            String num = (String) v.getTag();
            ac.showCallDialog(num);
        }

    }

    private void showPermissionDeniedDialog(String message) {
        MessageDialog dialog = new MessageDialog();
        // The second button opens this app's system settings page, where a denied permission can
        // be granted by hand.
        dialog.setMessage(message).setButtonTexts(getString(com.telrolia.ecloudbase.R.string.base_btn_text_denied_cancel), getString(com.telrolia.ecloudbase.R.string.base_btn_text_denied_setting)).setButtonListeners(v -> dialog.dismiss()
                , v -> {
                    AppUtil.openAppSettings(PersonActivity.this);
                    dialog.dismiss();
                }).showDialog(getSupportFragmentManager());
    }

    private void callPhone(String phone) {
        // Dialing only happens in onGranted. A denial formats the tip string with the app name
        // passed for both placeholders and shows it in the settings dialog.
        AndPermission.with(this).runtime().permission(Manifest.permission.CALL_PHONE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                AppUtil.callPhone(PersonActivity.this, phone);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                String message = String
                        .format(getString(R.string.base_dial_permission_denied_tips), AppUtil.getAppName(getApplicationContext()), AppUtil
                                .getAppName(getApplicationContext()));
                showPermissionDeniedDialog(message);
            }
        }).start();

    }

    /**
     * 加载联系人数据
     */
    private void loadPersonInfo() {
        Bundle bundle = getIntent().getExtras();
        // With no extras or an empty "personId", no request is made and the layout keeps its
        // inflated defaults.
        if (bundle == null) return;

        String personId = bundle.getString("personId");
        if (TextUtils.isEmpty(personId)) {
            return;
        }
        showProgress();
        // The base comes from the selected organization's "apiUrl" and is an empty string if that
        // organization JSON cannot be parsed.
        String url = AccountInfo.getApiUrl() + "/ecloud/api/v1/appcontacts/department/user";
        // personId is sent as the tarUserId query parameter, next to the signed-in user and system
        // ids. onTerminateDetach drops references to the consumers once the stream ends or is
        // disposed.
        disposable = ApiClient.getInstance().createService(ContactsService.class)
                .getPersonDetail(url, personId, AccountInfo.getUserId(), AccountInfo.getSysId()).onTerminateDetach()
                .compose(SchedulerUtils.transformer(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Person>() {
                    @Override
                    public void accept(Person result) throws Exception {
                        hideProgress();
                        // Each binder returns early when data is null.
                        bindBasicInfo(result);
                        bindPhone(result);
                        bindOfficePhones(result);
                        bindDepartments(result);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the only effect is hiding progress, and the screen keeps its
                        // inflated defaults.
                        hideProgress();

                    }
                });

    }

    /**
     * Joins the non-empty post names of all departments with "、" and returns "" when there are
     * none. For posts "A", "" and "B", the loop builds "A、B、", and trimming the last character
     * gives "A、B".
     */
    private String getPostNames(Person result) {
        String postNames = "";
        if (result.getData() == null || result.getData().getDepartments() == null || result
                .getData().getDepartments().size() == 0) {
            return postNames;
        }
        for (Person.DataBean.DepartmentsBean departments : result.getData().getDepartments()) {
            if (TextUtils.isEmpty(departments.getUpost())) continue;
            postNames += departments.getUpost() + "、";
        }
        if (postNames.length() > 0) {
            // The separator is a single character, so removing one character drops exactly the
            // trailing separator.
            postNames = postNames.substring(0, postNames.length() - 1);
        }
        return postNames;
    }

    private void bindPhone(Person result) {
        if (result.getData() == null) return;
        TextView tvPhoneNum = findViewById(R.id.tvPhoneNum);
        tvPhoneNum.setText(result.getData().getTelephone());
        //手机号中不能包含*号
        if (!TextUtils.isEmpty(result.getData().getTelephone()) && !result.getData().getTelephone().contains("*")) {
            findViewById(R.id.imgSendMessage).setOnClickListener(this);
            findViewById(R.id.imgCallPhone).setOnClickListener(this);
        } else {
            findViewById(R.id.imgSendMessage).setVisibility(View.GONE);
            findViewById(R.id.imgCallPhone).setVisibility(View.GONE);

        }
    }

    private void bindDepartments(Person result) {
        LinearLayout llDepContainer = findViewById(R.id.llDepContainer);
        // Clearing first keeps a rebind from stacking old rows. It runs before the null check, so
        // a reply without data still empties the container.
        llDepContainer.removeAllViewsInLayout();

        if (result.getData() == null || result.getData().getDepartments() == null) return;

        LayoutInflater inflater = LayoutInflater.from(this);
        for (Person.DataBean.DepartmentsBean departmentsBean : result.getData()
                .getDepartments()) {

            // Each department adds a 1dp separator and then its row, so two departments give four
            // children.
            View sepLine = new View(this);
            sepLine.setBackgroundResource(R.color.base_color_sep_line);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
                    .dp2px(this, 1.0F));
            llDepContainer.addView(sepLine, params);
            View depView = inflater.inflate(R.layout.contacts_view_dep, null, false);
            TextView tvDep = depView.findViewById(R.id.tvDep);
            tvDep.setText(departmentsBean.getFullDepName());
            llDepContainer.addView(depView);
        }
    }

    private void bindOfficePhones(Person result) {
        LinearLayout llPlaneContainer = findViewById(R.id.llPlaneContainer);
        llPlaneContainer.removeAllViewsInLayout();

        if (result.getData() == null || result
                .getData().getDepartments() == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Person.DataBean.DepartmentsBean departmentsBean : result.getData()
                .getDepartments()) {
            // Departments without an office phone get no row and no separator.
            if (TextUtils.isEmpty(departmentsBean.getOfficePhone())) {
                continue;
            }
            View sepLine = new View(this);
            sepLine.setBackgroundResource(R.color.base_color_sep_line);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
                    .dp2px(this, 1.0F));
            llPlaneContainer.addView(sepLine, params);
            View itemView = inflater.inflate(R.layout.contacts_person_view_plane, null, false);
            TextView tvPlaneNum = itemView.findViewById(R.id.tvPlaneNum);
            tvPlaneNum.setText(departmentsBean.getOfficePhone());
            View img = itemView.findViewById(R.id.imgCallPlane);
            // The tag carries the number to CallClickListener, so each row dials its own number
            // rather than looking up a shared view id.
            img.setTag(departmentsBean.getOfficePhone());
            img.setOnClickListener(new CallClickListener(this));
            llPlaneContainer.addView(itemView);
        }
    }

    /**
     * Returns at once when data is null. An empty name shows "-", and the job line is hidden when
     * no posts are found.
     */
    private void bindBasicInfo(Person result) {
        if (result.getData() == null) return;

        CircleNameTextView civIcon = findViewById(R.id.ctvName);
        civIcon.setOriText(result.getData().getRealName());
        civIcon.setSexText(result.getData().getSex());

        TextView tvName = findViewById(R.id.tvName);
        // The avatar gets the raw name even when it is empty, while the text line shows "-" in
        // that case.
        tvName.setText(TextUtils.isEmpty(result.getData().getRealName()) ? "-" : result
                .getData().getRealName());

        String postNames = getPostNames(result);

        if (TextUtils.isEmpty(postNames)) {
            findViewById(R.id.tvJob).setVisibility(View.GONE);
        } else {
            TextView tvJob = findViewById(R.id.tvJob);
            tvJob.setText(postNames);
        }

        String sex = result.getData().getSex();
        // Only the value "女" switches the gender icon to the female image. Any other value, or
        // null, keeps the image from the layout.
        if (sex != null && "女".equals(sex)) {
            //女
            ImageView imgSex = findViewById(R.id.imgSex);
            imgSex.setImageResource(R.mipmap.contacts_female);
        }
    }


    /**
     * 初始化
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.topBar);
        // The back image is found inside the toolbar and routed through onClick to onBackPressed.
        toolbar.findViewById(R.id.imgBack).setOnClickListener(this);
        setSupportActionBar(toolbar);
    }
}
