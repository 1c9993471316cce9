/*
 * Screen that lists work notices, opened through the route "/notification/worknoticelist". It
 * connects a RecyclerView and WorkNoticeAdapter to a pull-to-refresh layout, and each refresh asks
 * WorkNoticePresenter to load notices. The presenter can call showNotices once with cached rows
 * and again after syncing with the server, and then calls one of the refresh-finish methods.
 * Tapping an item that has a URL opens it through the "/base/web" route with title and url extras.
 */
package com.telrolia.module_notification.worknotice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_notification.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

@Route(path = "/notification/worknoticelist")
public class WorkNoticeActivity extends BaseActivity<WorkNoticePresenter> implements WorkNoticeView, View.OnClickListener, WorkNoticeAdapter.OnDetailClickListener, OnRefreshListener {
    private WorkNoticeAdapter noticeAdapter;
    private SmartRefreshLayout refreshLayout;

    private void initViews() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        RecyclerView list = findViewById(R.id.recWorkNotice);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(this));
        noticeAdapter = new WorkNoticeAdapter();
        noticeAdapter.setDetailListener(this);
        list.setAdapter(noticeAdapter);
        refreshLayout = findViewById(R.id.ptr);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(true);
        // Starts the refresh animation and calls onRefresh after 200 ms, so data loads without the
        // user pulling down.
        refreshLayout.autoRefresh(200);
    }

    @Override
    public void onDetailClick(WorkNotice notice) {
        // Items without a URL do nothing on tap. The adapter also hides their detail link.
        if (TextUtils.isEmpty(notice.noticeUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", notice.title);
        bundle.putString("url", notice.noticeUrl);
        ARouter.getInstance()
                .build("/base/web")
                .with(bundle)
                .navigation();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Runs for both the automatic refresh and a manual pull.
        mPresenter.loadNotices();
    }

    @Override
    public void showNotices(List<WorkNotice> notices) {
        // Within one refresh this can run twice: first with the database contents, then with the
        // list reread after the server response is saved.
        noticeAdapter.setItems(notices);
    }

    @Override
    public void showRefreshSuccess() {
        // Both outcomes end the same way. Only the flag passed to finishRefresh differs.
        refreshLayout.finishRefresh(true);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showRefreshError() {
        refreshLayout.finishRefresh(false);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be created and attached before initViews, because initViews schedules
        // the automatic refresh that calls mPresenter.
        mPresenter = new WorkNoticePresenter();
        mPresenter.attachView(this);
        setContentView(R.layout.notification_activity_worknotice);
        initViews();
    }
}
