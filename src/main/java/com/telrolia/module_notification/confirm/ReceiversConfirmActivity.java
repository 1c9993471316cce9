/*
 * Hosts the receivers screen for one notice: two tabs backed by a ViewPager, the first listing
 * unconfirmed receivers and the second confirmed ones. The notice id read from the launch intent
 * is handed to both fragments as arguments. Each fragment later calls back into
 * updateUnconfirmedCount or updateConfirmedCount to show its total on its own tab.
 */
package com.telrolia.module_notification.confirm;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached through this ARouter path; callers pass the notice as the "noticeId" extra.
 */
@Route(path = "/notification/receivers")
public class ReceiversConfirmActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_receivers);
        initViews();
    }

    private List<Fragment> getFragmentList() {
        List<Fragment> fragments = new ArrayList<>();

        // A single Bundle instance is set as the arguments of both fragments, so both read the
        // same noticeId.
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", getNoticeId());

        // The order matters: index 0 is unconfirmed and index 1 is confirmed. This matches
        // getTabTitles and the tab indexes used by the count updaters.
        Fragment unconfirmedFragment = new UnconfirmedFragment();
        unconfirmedFragment.setArguments(bundle);
        fragments.add(unconfirmedFragment);

        Fragment confirmFragment = new ConfirmedFragment();
        confirmFragment.setArguments(bundle);
        fragments.add(confirmFragment);
        return fragments;
    }

    private String getNoticeId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // With no extras, the fragments receive an empty notice id rather than null.
            return "";
        }
        return bundle.getString("noticeId", "");
    }

    private void initViews() {
        initBackButton();
        initTabs();
    }

    private void initTabs() {

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ViewPager viewPager = findViewById(R.id.vpReceivers);
        viewPager.setAdapter(new ReceiversPagerAdapter(getSupportFragmentManager(), getFragmentList(), getTabTitles()));
        // setupWithViewPager builds the tabs from the adapter's page titles, so tabs exist only
        // after this call.
        tabLayout.setupWithViewPager(viewPager);
    }

    private String[] getTabTitles() {
        String[] tabTitles = new String[2];
        tabTitles[0] = getString(R.string.notification_receive_confirm_title_unconfirm);
        tabTitles[1] = getString(R.string.notification_receive_confirm_title_confirm);
        return tabTitles;
    }

    private void initBackButton() {
        findViewById(R.id.imgBack).setOnClickListener(this);
    }

    public void updateUnconfirmedCount(int count) {
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        // Replaces the tab text with a separate label string plus the count in brackets, so a
        // count of 5 gives the label followed by "(5)".
        tab.setText(getString(R.string.notification_unconfirm) + "(" + count + ")");
    }


    public void updateConfirmedCount(int count) {
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        tab.setText(getString(R.string.notification_confirmed) + "(" + count + ")");
    }

}
