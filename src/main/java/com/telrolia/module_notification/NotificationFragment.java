/*
 * Notification list screen: a top bar with a type picker, an edit button and a QR scanner, above a
 * pull-to-refresh list driven by NotificationPresenter. View creation builds the presenter first,
 * then the views, then schedules a refresh; the refresh makes the presenter sync with the server.
 * Sync results come back through the NoticeListView callbacks, which reload the local list for the
 * selected type and post a badge update. Picking a type, resuming and returning from the detail
 * screen also re-query the local store. A connectivity receiver and an EventBus subscription live
 * from view creation to view destruction.
 */
package com.telrolia.module_notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseFragment2;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.event.EventData;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_notification.detail.DetailActivity;
import com.telrolia.module_notification.qrcode.QrCodeActivity;
import com.telrolia.module_notification.send.EditActivity;
import com.telrolia.module_notification.widget.layout.NotificationContainerLayout;
import com.telrolia.util.StatusBarUtil;
import com.telrolia.widget.decoration.DividerDecoration;
import com.telrolia.widget.view.AlphaImageButton;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/notification/entry")
public class NotificationFragment extends BaseFragment2<NotificationPresenter> implements
        NoticeListView, View.OnClickListener, TypeAdapter2.OnTypeSelectedListener,
        NotificationContainerLayout.OnTypeVisibleChangedListener,
        NoticeAdapter.NoticeActionListener, OnRefreshListener {

    /**
     * Picker for the five list filters; its selected position is the type code passed to the
     * presenter.
     */
    private TypeAdapter2 typeAdapter;

    /**
     * Arrow beside the title, switched between up and down as the type picker opens or closes.
     */
    private ImageView arrowImage;

    private NotificationContainerLayout containerLayout;

    private NoticeAdapter notificationAdapter;

    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroyView.
     */
    private NetworkReceiver receiver;

    /**
     * Assigned in onCreateView before initViews runs, because applyThemeColor tints it.
     */
    private AlphaImageButton editButton = null;

    /**
     * Needs containerLayout already found and mPresenter already created, since the list adapter
     * is built from the presenter's account id.
     */
    private void initListViews(View contentView) {
        containerLayout.setOnTypeVisibleChangedListener(this);
        View ivEditContainer = contentView.findViewById(R.id.imgEdit);
        ivEditContainer.setOnClickListener(this);
        RecyclerView typeContainer = containerLayout.getTypeContainer();
        typeContainer.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        typeContainer.addItemDecoration(new DividerDecoration(contentView.getContext(), OrientationHelper.VERTICAL, R.drawable.base_divider_line, false));
        typeContainer.setHasFixedSize(true);
        typeAdapter = new TypeAdapter2();
        typeAdapter.setOnTypeSelectedListener(this);
        typeContainer.setAdapter(typeAdapter);
        // The order matters: index 0 to 4 is the type code given to loadNotices (all, sent,
        // received, unread, unconfirmed), which matches the branches in collectNotices.
        typeAdapter.setTypes(new String[]{AppHelper.getApplication().getString(R.string.notification_notice_all),
                AppHelper.getApplication().getString(R.string.notification_notice_mysend),
                AppHelper.getApplication().getString(R.string.notification_notice_myreceive),
                AppHelper.getApplication().getString(R.string.notification_notice_unread),
                AppHelper.getApplication().getString(R.string.notification_notice_unconfirm)});
        RecyclerView notificationContainer = containerLayout.getNotificationContainer();
        notificationContainer.setHasFixedSize(true);
        notificationContainer.addItemDecoration(new DividerDecoration(contentView.getContext(), OrientationHelper.VERTICAL, R.drawable.notification_divider_transparent_height_common_padding, true));
        notificationContainer.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        // Built with the current user id that the presenter reads through NoticeConverter.
        notificationAdapter = new NoticeAdapter(mPresenter.getAccountId());
        notificationAdapter.setActionListener(this);
        notificationContainer.setAdapter(notificationAdapter);
    }

    private void applyThemeColor() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Tinting only happens on API 21 and above; older devices keep the icon's own colours.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The resource theme colour is applied first, so a missing or unparsable config
                // still leaves a tint in place.
                editButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.theme_color)));
                // tint the edit button with the theme color from the account config, if set
                IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
                String json = accountProvider.getConfig();
                JSONObject rootJsonO = new JSONObject(json);
                JSONObject themeJsonO = rootJsonO.optJSONObject("theme");
                if (themeJsonO != null) {
                    String globalTheme = themeJsonO.optString("global");//get theme from config
                    if (!TextUtils.isEmpty(globalTheme)) {
                        editButton.setImageTintList(ColorStateList.valueOf(Color.parseColor(globalTheme)));
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as no provider, malformed JSON or a colour string that
                // Color.parseColor rejects, is only logged, and the resource tint stays.
                e.printStackTrace();
            }
        }
    }

    private void initTopBar(View contentView) {
        View topBarContainer = contentView.findViewById(R.id.topBar);
        // The bar grows by the status bar height and pads its top by the same amount, so its
        // content sits below the translucent status bar. For example, a 48px title bar with a 24px
        // status bar becomes 72px tall with 24px of top padding.
        topBarContainer.getLayoutParams().height = contentView.getContext().getResources().getDimensionPixelSize(R.dimen.base_titlebar_height) + StatusBarUtil.getStatusBarHeight(contentView.getContext());
        topBarContainer.setPadding(0, StatusBarUtil.getStatusBarHeight(contentView.getContext()), 0, 0);
        topBarContainer.findViewById(R.id.llTitleContaier).setOnClickListener(this);
        arrowImage = topBarContainer.findViewById(R.id.imgArrow);
        View qrCodeScanButton = topBarContainer.findViewById(R.id.imgQrCodeScan);
        qrCodeScanButton.setOnClickListener(this);
    }

    private void initViews(View contentView) {
        initTopBar(contentView);
        applyThemeColor();
        containerLayout = contentView.findViewById(R.id.notificationContainerLayout);
        containerLayout.getRefreshLayout().setEnableRefresh(true);
        containerLayout.getRefreshLayout().setEnableLoadMore(true);
        containerLayout.getRefreshLayout().setOnRefreshListener(this);
        // The refresh is delayed by 200 ms, so initListViews below has created typeAdapter and
        // notificationAdapter before the presenter calls back into them.
        containerLayout.getRefreshLayout().autoRefresh(200);
        initListViews(contentView);
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkReceiver();
        // Uses getActivity(), so this needs the fragment to be attached; onDestroyView unregisters
        // it from the same activity.
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * The presenter calls this after a successful sync; it reloads the currently selected type
     * from the local store.
     */
    @Override
    public void showLoading() {
        onTypeSelected(typeAdapter.getSelectedPosition());
    }

    @Override
    public void hideLoading() {
        // Posted sticky, with this fragment's route, so that subscribers keyed on the route can
        // update their badge count.
        EventData data = new EventData("app_msg_op_budge_num_update");
        data.put("route", "/notification/entry");
        EventData.postSticky(data);
    }

    /**
     * Closes the picker and asks the presenter to query the local store. Positions 0 to 4 map one
     * to one onto the presenter's type codes; any other position only closes the picker.
     */
    @Override
    public void onTypeSelected(int position) {
        containerLayout.hideTypeContainer();
        if (position == 0) {
            mPresenter.loadNotices(0);
        } else if (position == 1) {
            mPresenter.loadNotices(1);
        } else if (position == 2) {
            mPresenter.loadNotices(2);
        } else if (position == 3) {
            mPresenter.loadNotices(3);
        } else if (position == 4) {
            mPresenter.loadNotices(4);
        }
    }

    /**
     * The presenter calls this when a sync fails with a network error; it shows the network error
     * view.
     */
    @Override
    public void showEmpty() {
        containerLayout.showNetError();
    }

    /**
     * Every pull-to-refresh and every autoRefresh call ends here and starts a server sync.
     */
    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        mPresenter.syncNotices();
    }

    @Override
    public void onWorkNoticeClick(WorkNotice notice) {
        // The work-notice row opens its own list screen instead of a detail page.
        ARouter.getInstance().build("/notification/worknoticelist").navigation();
    }

    /**
     * loadNotices calls this when the list is not empty; it hides the no-data placeholder.
     */
    @Override
    public void showError() {
        containerLayout.hideNoData();
    }

    /**
     * Raw list that mixes Notice and WorkNotice rows, already sorted by the presenter.
     */
    @Override
    public void showNotices(List list) {
        notificationAdapter.setNotices(list);
    }

    @Override
    public void onSentNoticeClick(Notice notice, View view) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", notice.noticeId);
        intent.putExtras(bundle);
        // Request code 2 makes onActivityResult reload the list and the badge when the detail
        // screen returns RESULT_OK.
        startActivityForResult(intent, 2);
    }

    /**
     * Success path of a sync: marks the refresh as succeeded and allows pulling again.
     */
    @Override
    public void finishRefresh() {
        containerLayout.getRefreshLayout().finishRefresh(true);
        containerLayout.getRefreshLayout().setEnableRefresh(true);
    }

    /**
     * Hides the network error view; called after a successful sync and after sync failures that
     * are not network errors.
     */
    @Override
    public void finishLoadMore() {
        containerLayout.hideNetError();
    }

    /**
     * loadNotices calls this when the selected type has no rows; it shows the no-data placeholder.
     */
    @Override
    public void showNetworkError() {
        containerLayout.showNoData();
    }

    @Override
    public void onTypeVisibleChanged(boolean isVisible) {
        if (isVisible) {
            arrowImage.setImageResource(R.mipmap.notification_arrow_up);
        } else {
            arrowImage.setImageResource(R.mipmap.notification_arrow_down);
        }
    }

    @Override
    public void showContent() {
        // Failure path of a sync: marks the refresh as failed.
        containerLayout.getRefreshLayout().finishRefresh(false);
        containerLayout.getRefreshLayout().setEnableRefresh(true);
    }

    /**
     * Results that are not RESULT_OK are ignored. Code 1 (edit screen) starts a refresh. Code 2
     * (detail screen) reloads the local list and the tab's badge.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // containerLayout stays null until onCreateView has run.
            if (containerLayout != null) {
                containerLayout.getRefreshLayout().autoRefresh();
            }
        } else if (requestCode == 2) {
            // Re-queries the local store instead of syncing, then posts the badge update.
            onTypeSelected(typeAdapter.getSelectedPosition());
            hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.llTitleContaier) {
            // A tap on the title toggles the type picker, based on whether its background is
            // showing right now.
            if (containerLayout.isBackgroundVisible()) {
                containerLayout.hideTypeContainer();
            } else {
                containerLayout.showTypeContainer();
            }
        } else if (viewId == R.id.imgEdit) {
            // Request code 1 starts a full sync when the edit screen returns RESULT_OK.
            startActivityForResult(new Intent(v.getContext(), EditActivity.class), 1);
        } else if (viewId == R.id.imgQrCodeScan) {
            ((NotificationFragment) this).openQrCodeScanner();
        } else if (viewId == R.id.btnBack) {
            Activity activity = this.requireActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created and attached before initViews, which reads the account id from
        // it and schedules the first refresh.
        mPresenter = new NotificationPresenter();
        mPresenter.attachView(this);
        // This registration is balanced by the EventBus unregister in onDestroyView.
        EventData.registerIfNeeded(this);
        // Inflated without a parent; the returned view is attached by the fragment manager.
        View contentView = inflater.inflate(R.layout.notification_fragment_notification, null, false);
        final View btnBack = contentView.findViewById(R.id.btnBack);
        // Only the click is wired here; NotificationActivity makes the button visible when it
        // hosts this fragment.
        btnBack.setOnClickListener(this);
        editButton = contentView.findViewById(R.id.imgEdit);
        initViews(contentView);
        registerNetworkReceiver();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(receiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleMessage(EventData eventData) {
        // Other screens can post this key to force a sync; delivery is on the main thread, so the
        // refresh layout can be touched here.
        if (eventData.getKey().equals("notification_msg_op_notice_refresh")) {
            containerLayout.getRefreshLayout().autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The local list is re-read on every resume; typeAdapter already exists because
        // onCreateView runs before onResume.
        onTypeSelected(typeAdapter.getSelectedPosition());
    }

    @Override
    public void hideContent() {
        // This is the first callback of a successful sync, so the selected type is re-read from
        // the newly saved data.
        onTypeSelected(typeAdapter.getSelectedPosition());
    }

    @Override
    public void onReceivedNoticeClick(Notice notice, View view) {
        // Received notices open the same detail screen as sent ones.
        onSentNoticeClick(notice, view);
    }

    public void openQrCodeScanner() {
        startActivity(new Intent(getActivity(), QrCodeActivity.class));
    }

    /**
     * Inner, non-static class so it can reach the fragment's getActivity() and containerLayout.
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not available, shows the network error view; a
            // usable network hides it.
            if (activeNetwork == null || !activeNetwork.isAvailable()) {
                containerLayout.showNetError();
            } else {
                containerLayout.hideNetError();
            }
        }
    }
}
