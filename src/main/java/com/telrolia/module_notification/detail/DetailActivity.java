/*
 * Shows one notice, identified by the noticeId extra, and lets the user act on it. onCreate builds
 * and attaches a DetailPresenter and then wires the views. Every onResume asks the presenter to
 * load the notice, and the presenter calls back through the DetailView methods to fill in the
 * text, the read count or the confirm button. Tapping a picture opens a preview of all picture
 * URLs. Tapping the sender opens that contact, and tapping the read count opens the receivers list
 * for the same noticeId.
 */
package com.telrolia.module_notification.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.ContactsRoute;
import com.telrolia.ecloudbase.common.TimeFormatter;
import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_notification.R;
import com.telrolia.module_notification.confirm.ReceiversConfirmActivity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Reachable through ARouter at this path. loadDetail does nothing without intent extras, and the
 * confirm and read-count taps also read noticeId from those extras.
 */
@Route(path = "/notification/noticedetail")
public class DetailActivity extends BaseActivity<DetailPresenter> implements DetailView, PicAdapter.PicClickListener, View.OnClickListener {

    /**
     * Created in initPicList during onCreate, so showNotice and onImageClick rely on initViews
     * having run first.
     */
    private PicAdapter picAdapter;

    /**
     * With no extras at all, nothing is requested and the screen stays empty.
     */
    private void loadDetail() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mPresenter.loadDetail(bundle.getString("noticeId"));
    }

    private void initPicList() {
        RecyclerView recPics = findViewById(R.id.recPics);
        recPics.setHasFixedSize(true);
        // Three pictures per row.
        recPics.setLayoutManager(new GridLayoutManager(this, 3));
        recPics.setNestedScrollingEnabled(false);
        picAdapter = new PicAdapter();
        picAdapter.setClickListener(this);
        recPics.setAdapter(picAdapter);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.topBar);
        findViewById(R.id.imgBack).setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    /**
     * Each of these views is routed to the shared onClick. tvHasReadCount gets its listener later,
     * in showReadCount.
     */
    private void initViews() {
        initToolbar();
        initPicList();
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        findViewById(R.id.tvSenderName).setOnClickListener(this);
    }

    @Override
    public void hideConfirmButton() {
        findViewById(R.id.tvConfirm).setVisibility(View.GONE);
    }

    @Override
    public void showConfirmedToast() {
        showToast(getString(R.string.notification_notice_has_confirmed));
    }

    @Override
    public void showNotice(Notice notice) {
        ((TextView) findViewById(R.id.tvNoticeTitle)).setText(notice.title);
        TextView tvSenderName = findViewById(R.id.tvSenderName);
        tvSenderName.setText(notice.senderName);
        // The notice is kept as the view's tag so that a later tap on the sender name can read
        // senderId.
        tvSenderName.setTag(notice);
        ((TextView) findViewById(R.id.tvTime)).setText(TimeFormatter.formatRelativeTime(notice.createdTime));
        ((TextView) findViewById(R.id.tvContent)).setText(notice.content);

        //加载图片列表
        try {
            // If notice.attas fails to parse, the error is only printed and the picture list stays
            // as it was.
            picAdapter.setPics(new JSONArray(notice.attas));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds a plain list of the url fields from the adapter's current array, in the same order,
     * so position points at the tapped picture in the preview.
     */
    @Override
    public void onImageClick(int position) {
        JSONArray jsonArray = picAdapter.getPics();
        ArrayList<String> arrayList = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            arrayList.add(jsonArray.optJSONObject(i).optString("url"));
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_list", arrayList);
        bundle.putInt("index", position);
        bundle.putBoolean("showSaveBtn", true);
        ARouter.getInstance().build("/base/imagePreview").with(bundle).navigation();
    }

    @Override
    public void showReadCount(int hasReadCount, int allCount) {
        TextView tvHasReadCount = findViewById(R.id.tvHasReadCount);
        tvHasReadCount.setOnClickListener(this);
        tvHasReadCount.setVisibility(View.VISIBLE);
        // The format string receives two integers, read first and total second, for example 3 and
        // 10.
        tvHasReadCount.setText(String.format(getString(R.string.notification_read_count), hasReadCount, allCount));
    }

    /**
     * RESULT_OK is set before finishing, so the caller receives it on either exit path.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        // From Lollipop on, finishing runs through the activity's exit transition instead of the
        // default back handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the confirm button, the read count, the sender name and the back
        // icon, dispatched by view id.
        int id = v.getId();
        if (id == R.id.tvConfirm) {
            mPresenter.confirmNotice(getIntent().getExtras().getString("noticeId"));
        } else if (id == R.id.tvHasReadCount) {
            //已读/未读详情
            Intent intent = new Intent(this, ReceiversConfirmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("noticeId", getIntent().getExtras().getString("noticeId"));
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.tvSenderName) {
            //进入联系人详情
            Notice notice = (Notice) v.getTag();
            // The tag stays unset until showNotice runs, so a tap before the notice loads is
            // ignored.
            if (notice == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("personId", notice.senderId);
            ARouter.getInstance().build(ContactsRoute.instance.getContactsRoute()).with(bundle).navigation();
        } else if (id == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_detail);
        // The presenter is attached before the views are wired, so any click or load has a view to
        // call back.
        mPresenter = new DetailPresenter();
        mPresenter.attachView(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume repeats the work each time the screen returns to the foreground, for
        // example after the receivers list closes, so the shown state and counts are refreshed.
        loadDetail();
    }

    @Override
    public void showConfirmButton() {
        findViewById(R.id.tvConfirm).setVisibility(View.VISIBLE);
    }
}
