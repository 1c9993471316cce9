/*
 * Shows the stored organisations and lets the user switch into one. onCreate attaches an
 * OrgChoicePresenter, builds the toolbar and the list, then asks the presenter to load orgs, which
 * come back through showOrgList. Tapping a row opens a confirm dialog, and confirming calls
 * selectOrg. On success, navigateToMain broadcasts the org change and restarts the main screen in
 * a fresh task. The isOrgToogle extra changes the title and turns on the adapter's selection mode.
 */
package com.telrolia.module_login.orgchoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.widget.decoration.DividerDecoration;

import java.util.List;

/**
 * 机构选择
 */

@Route(path = "/login/orgchoice")
public class OrgChoiceActivity extends BaseActivity<OrgChoicePresenter>
        implements View.OnClickListener, OrgChoiceView, OrgAdapter.OnOrgClickListener {

    private OrgAdapter orgAdapter;

    private void initRecycler() {
        RecyclerView recOrgList = findViewById(R.id.recOrgList);
        recOrgList.setLayoutManager(new LinearLayoutManager(this));
        recOrgList.setHasFixedSize(true);
        recOrgList.addItemDecoration(new DividerDecoration(this, 1,
                R.drawable.base_line_gray, true));
        orgAdapter = new OrgAdapter();
        orgAdapter.setOnOrgClickListener(this);
        recOrgList.setAdapter(orgAdapter);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.topBar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);

        tvTitle.setText(getString(R.string.login_org_choice));

        // Without extras or without the flag, the normal org-choice title stays.
        Bundle extras = getIntent().getExtras();
        boolean isOrgToggle = false;
        if (extras != null) {
            isOrgToggle = extras.getBoolean("isOrgToogle", false);
        }

        if (isOrgToggle) {
            tvTitle.setText(getString(R.string.login_org_toogle));
        }

        toolbar.findViewById(R.id.imgBack).setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    private void initViews() {
        initToolbar();
        initRecycler();
    }

    /**
     * 发送机构改变广播
     */
    private void sendOrgChangedBroadcast() {
        Intent intent = new Intent();
        // The action is the app's package name plus ".orgChanged", so receivers must build the
        // same string.
        intent.setAction(getApplication().getPackageName() + ".orgChanged");
        sendBroadcast(intent);
    }

    private void showConfirmDialog(final Org.DataBean org) {
        final MessageDialog dialog = new MessageDialog();
        dialog.setTitle(getString(R.string.login_org_entry_confirm_title))
                .setMessage(org.getSysName())
                .setButtonTexts(getString(R.string.base_cancel), getString(R.string.base_ok))
                .setButtonColors(-1, ContextCompat.getColor(AppHelper.getApplication(), R.color.theme_color))
                .setButtonListeners(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the confirm button starts the login; cancel just closes the
                                // dialog.
                                mPresenter.selectOrg(org);
                                dialog.dismiss();
                            }
                        }).showDialog(getSupportFragmentManager());
    }

    @Override
    public void onOrgClick(Org.DataBean org) {
        // In toggle mode, taps on the current org never arrive here because OrgAdapter drops them.
        showConfirmDialog(org);
    }


    @Override
    public void showOrgList(List<Org.DataBean> orgList, Org.DataBean selectedOrg) {
        boolean isOrgToggle = false;
        if (getIntent().getExtras() == null) {
            isOrgToggle = false;
        } else {
            isOrgToggle = getIntent().getExtras().getBoolean("isOrgToogle");
        }
        // The toggle flag doubles as showSelection. When switching orgs, the current one is marked
        // and can't be tapped; on a first choice every row can be tapped.
        orgAdapter.updateData(orgList, selectedOrg, isOrgToggle);
    }

    @Override
    public void navigateToMain() {
        // 发送机构变换广播
        sendOrgChangedBroadcast();
        // NEW_TASK with CLEAR_TASK empties the existing back stack. greenChannel skips ARouter
        // interceptors, and this screen's extras are forwarded to the main entry.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/entry")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .greenChannel().with(getIntent().getExtras()).navigation();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached before the layout is set. loadOrgs runs only after
        // initViews, so orgAdapter exists by the time showOrgList is called back.
        mPresenter = new OrgChoicePresenter();
        mPresenter.attachView(this);
        setContentView(R.layout.login_activity_orgchoice);
        initViews();
        mPresenter.loadOrgs();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            finish();
        }
    }
}
