package com.telrolia.module_notification.error;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;

/**
 * 扫描结果错误信息显示Activity
 */
@Route(path = "/notification/scanerror")
public class ScanErrorActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and initData, since both look up views in it.
        setContentView(R.layout.notification_activity_scan_error);
        initViews();
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // A missing or empty errorContent leaves tvScanError with the text the layout gives it.
        String errorContent = extras.getString("errorContent", "");
        if (!TextUtils.isEmpty(errorContent)) {
            TextView tvScanError = findViewById(R.id.tvScanError);
            tvScanError.setText(errorContent);
        }
    }

    private void initViews() {
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.topBar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        View ivBack = toolbar.findViewById(R.id.imgBack);
        ivBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.notification_error_text));

        setSupportActionBar(toolbar);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's back image is handled; it acts like the system back key.
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }
}
