/*
 * Shows the receivers who have confirmed a notice as a paged list in the second tab of
 * ReceiversConfirmActivity. On creation it builds its own ReceiversPresenter, wires a
 * ReceiversAdapter to the RecyclerView and asks for the first page with isConfirmed true. The
 * presenter then calls back through the ReceiversView methods. Those methods pass new rows and the
 * end-of-list state to the adapter, and the total to the host activity's tab title. A scroll
 * listener requests further pages, and tapping a row opens the contacts detail route for that
 * user.
 */
package com.telrolia.module_notification.confirm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseFragment2;
import com.telrolia.ecloudbase.common.ContactsRoute;
import com.telrolia.module_notification.R;
import com.telrolia.module_notification.api.bean.Receivers;
import com.telrolia.widget.decoration.DividerDecoration;

import java.util.List;

public class ConfirmedFragment extends BaseFragment2<ReceiversPresenter> implements ReceiversView, ReceiversAdapter.ReceiverClickListener {

    private ReceiversAdapter adapter;
    private View noDataView;

    @Override
    public void onReceiverClick(Receivers.DataBean.ReceiversBean receiver) {
        // 跳转到通讯录详情界面
        Bundle bundle = new Bundle();
        // The contacts screen reads the person from the "personId" key, which is filled from the
        // receiver's user id.
        bundle.putString("personId", receiver.getUserId());
        ARouter.getInstance().build(ContactsRoute.instance.getContactsRoute()).with(bundle).navigation();
    }

    @Override
    public void addReceivers(List<Receivers.DataBean.ReceiversBean> addedReceivers) {
        adapter.addReceivers(addedReceivers);
    }

    @Override
    public void setNoMoreData() {
        adapter.setNoMoreData();
    }

    /**
     * Assumes the host is ReceiversConfirmActivity; the total goes to its second tab, so a count
     * of 37 shows as the confirmed label followed by "(37)".
     */
    @Override
    public void updateCount(int count) {
        ((ReceiversConfirmActivity) getActivity()).updateConfirmedCount(count);
    }

    @Override
    public void updateEmptyView() {
        // The count is zero only when the adapter holds no receivers, because it adds its footer
        // row only to a non-empty list.
        if (adapter.getItemCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_fragment_confirm, null, false);
        // The presenter is attached before the list is built and the first load runs, because both
        // the scroll listener and loadReceivers call into mPresenter. Each tab has its own
        // presenter, and so its own page counter.
        mPresenter = new ReceiversPresenter();
        mPresenter.attachView(this);
        initRecyclerView(rootView);
        loadReceivers();
        return rootView;
    }

    private void initRecyclerView(View rootView) {
        noDataView = rootView.findViewById(R.id.rlNoData);
        RecyclerView recyclerView = rootView.findViewById(R.id.recReceivers);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new ConfirmedScrollListener());
        recyclerView.addItemDecoration(new DividerDecoration(rootView.getContext(), 1, R.drawable.base_divider_line_padding_common, false));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter must exist before the first response arrives, since addReceivers,
        // setNoMoreData and updateEmptyView all go through it.
        adapter = new ReceiversAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadReceivers() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // true selects confirmed receivers; the notice id comes from the arguments Bundle that the
        // host activity sets.
        mPresenter.loadReceivers(getArguments().getString("noticeId"), true);
    }

    /**
     * Requests the next page on downward scroll once the last laid-out row is the one just before
     * the footer or the footer itself.
     */
    private class ConfirmedScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // A dy of 0 is not filtered out, so calls that report no vertical movement still run
            // the check below.
            if (dy < 0) { // 向上滑
                return;
            }

            // Example: 50 receivers give 51 rows with the footer at 50, so the request fires when
            // row 49 or the footer is the last child. Repeats while a request is pending are dropped by the
            // presenter.
            View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
            int itemPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
            if (itemPosition >= recyclerView.getLayoutManager().getItemCount() - 2) {
                // 开始请求下一页
                mPresenter.loadReceivers(getArguments().getString("noticeId"), true);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        }
    }
}
