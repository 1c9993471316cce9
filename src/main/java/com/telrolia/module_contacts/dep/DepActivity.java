/*
 * Shows one level of the organisation tree. It reads a title and a department id from the intent
 * extras, puts the title in a custom toolbar and hosts a SubDepFragment that loads that
 * department's members and sub-departments. Tapping a sub-department in the fragment starts
 * another instance of this activity, so each drill-down level is its own entry on the back stack.
 */
package com.telrolia.module_contacts.dep;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_contacts.R;

/**
 * 组织架构列表界面 Activity
 */
@Route(path = "/contacts/dep")
public class DepActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 获取标题名
     */
    private String getTitleText() {
        Bundle bundle = this.getIntent().getExtras();
        // With no extras this returns an empty string; with extras but no "title" key, getString
        // returns null.
        return bundle == null ? "" : bundle.getString("title");
    }

    /**
     * 获取部门 id
     */
    private String getDepId() {
        Bundle bundle = this.getIntent().getExtras();
        // Same fallback as the title: an empty string when there are no extras, and null when the
        // "depId" key is absent.
        return bundle == null ? "" : bundle.getString("depId");
    }

    /**
     * 添加获取下级部门的 fragment 到布局中
     */
    private void addSubDepFragment() {
        // After a configuration change the fragment manager restores the earlier fragment into
        // this container, so adding another here would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) != null) {
            return;
        }

        Fragment fragment = new SubDepFragment();

        Bundle bundle = new Bundle();
        bundle.putString("depId", getDepId());
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commitAllowingStateLoss();
    }

    /**
     * 使用 toolbar 替代 actionbar
     */
    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.topBar);

        // 返回按钮
        View imgBack = toolbar.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        // 标题
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getTitleText());

        setSupportActionBar(toolbar);
    }

    /**
     * 初始化布局
     */
    private void initViews() {

        initToolbar();
        addSubDepFragment();
    }

    @Override
    public void onBackPressed() {
        // finishAfterTransition exists from API 21 and plays the exit transition in reverse before
        // finishing; older versions fall back to the default back handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.imgBack) onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because its findViewById calls would otherwise
        // find nothing.
        setContentView(R.layout.contacts_activity_dep);

        initViews();
    }
}
