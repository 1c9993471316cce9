/*
 * Shows the personal centre: the signed-in user's name, post and organization, a workbench menu
 * list, version and about items, organization switch, logout and an optional theme banner.
 * onCreateView fetches the account provider, attaches a MinePresenter, starts the workbench load
 * and then fills the views. The presenter answers through the MineView callbacks, and APK download
 * progress arrives through onProgress. The banner is reloaded from the provider's config on every
 * onResume. User and organization data come from JSON strings the provider returns; parse failures
 * are logged and leave the related views as laid out.
 */
package com.telrolia.module_me;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telrolia.dialog.ProgressDialog;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.base.BaseFragment2;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.ui.dialog.UpdateDialog;
import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_me.api.bean.MineWorkbench;
import com.telrolia.module_me.ui.dialog.LogoutDialog;
import com.telrolia.module_me.widget.item.HorizontalItemLayout;
import com.telrolia.net.download.ProgressListener;
import com.telrolia.util.AppUtil;
import com.telrolia.util.StatusBarUtil;
import com.telrolia.widget.decoration.DividerDecoration;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人
 */
@Route(path = "/me/entry")
public class MeFragment extends BaseFragment2<MinePresenter> implements View.OnClickListener, MineView,
        WorkbenchAdapter.ItemClickListener, ProgressListener {

    /**
     * showWorkbench looks up the menu list through this root.
     */
    private View rootView;
    private WorkbenchAdapter menuAdapter;
    /**
     * Created on the first progress update and reused for the rest of the download.
     */
    private ProgressDialog progressDialog;
    private IAccountProvider accountProvider;
    private FrameLayout topContainer;

    /**
     * Pads the header container by the status bar height so its content starts below the status
     * bar.
     */
    private void setStatusBarPadding(View view) {
        View toolbarContainer = view.findViewById(R.id.topContainer);
        toolbarContainer.setPadding(0, StatusBarUtil.getStatusBarHeight(view.getContext()), 0, 0);
    }

    /**
     * Reads theme.userCenterBanner from the provider's config JSON. With no theme or an empty URL,
     * the header keeps its current background. Any exception, such as invalid JSON, is logged and
     * the banner is skipped.
     */
    private void loadBanner() {
        try {
            IAccountProvider provider = (IAccountProvider) ARouter.getInstance()
                    .build("/login/accountservice").navigation();
            String configStr = provider.getConfig();
            JSONObject config = new JSONObject(configStr);
            JSONObject theme = config.optJSONObject("theme");
            if (theme == null) {
                return;
            }
            String bannerUrl = theme.optString("userCenterBanner");
            if (TextUtils.isEmpty(bannerUrl)) {
                return;
            }
            // preload fetches into Glide's caches without a view target, and the listener sets the
            // loaded drawable as the header background. Returning false in both callbacks leaves
            // Glide's own handling in place.
            Glide.with(requireContext()).load(bannerUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            topContainer.setBackground(resource);
                            return false;
                        }
                    })
                    .preload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initItems(View rootView) {
        HorizontalItemLayout hilUpdate = rootView.findViewById(R.id.hilUpdate);
        hilUpdate.setItemValueInfo(AppUtil.getVersionName(rootView.getContext()));
        hilUpdate.setOnClickListener(this);

        HorizontalItemLayout hilAbout = rootView.findViewById(R.id.hilAbout);
        // The about label is the me_about format string filled with the app name.
        hilAbout.setItemName(String.format(rootView.getContext().getString(R.string.me_about),
                AppUtil.getAppName(rootView.getContext())));
        hilAbout.setOnClickListener(this);

        HorizontalItemLayout hilOrgToggle = rootView.findViewById(R.id.hilOrgToggle);
        hilOrgToggle.setOnClickListener(this);
        JSONObject selectedOrg = null;
        try {
            boolean hasMoreOrg = false;
            JSONArray userOrgList = new JSONArray(accountProvider.getUserOrgList());
            // Only more than one organization keeps the toggle; with zero or one it is hidden.
            if (userOrgList.length() > 1) {
                hasMoreOrg = true;
            }
            if (!hasMoreOrg) {
                hilOrgToggle.setVisibility(View.GONE);
                return;
            }
            selectedOrg = new JSONObject(accountProvider.getSelectedOrg());
        } catch (Exception e) {
            // On a parse failure selectedOrg stays null, so the toggle stays visible with no
            // value.
            e.printStackTrace();
        }
        if (selectedOrg == null) {
            return;
        }
        // Falls back to "-" when the organization has no sysName.
        hilOrgToggle.setItemValueInfo(selectedOrg.optString("sysName", "-"));
    }

    private void initLogout(View rootView) {
        View tvLogout = rootView.findViewById(R.id.tvLogout);
        tvLogout.setOnClickListener(this);
    }

    private void initMenus(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recMenus);
        // 设置固定大小(提高性能)
        recyclerView.setHasFixedSize(true);
        // Scrolling is left to the enclosing scroll container rather than the list itself.
        recyclerView.setNestedScrollingEnabled(false);
        // 分割线
        DividerDecoration dividerDecoration = new DividerDecoration(rootView.getContext(),
                LinearLayoutManager.VERTICAL, R.drawable.base_divider_line_padding_common,
                false);
        recyclerView.addItemDecoration(dividerDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; showWorkbench fills it when the presenter delivers menus.
        menuAdapter = new WorkbenchAdapter();
        menuAdapter.setItemClickListener(this);
        recyclerView.setAdapter(menuAdapter);
    }

    /**
     * Fills avatar, name, post and organization name from the selected organization JSON. If that
     * JSON cannot be parsed, the views keep their layout defaults.
     */
    private void initUserInfo(View rootView) {
        JSONObject selectedOrg = null;
        try {
            selectedOrg = new JSONObject(accountProvider.getSelectedOrg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectedOrg == null) {
            return;
        }
        String name = selectedOrg.optString("realName", "-");
        // Trimming keeps leading or trailing spaces out of both the avatar and the name row.
        name = name.trim();

        // 用户名缩写
        CircleNameTextView ctvNameView = rootView.findViewById(R.id.ctvNameView);
        String sex = selectedOrg.optString("sex");
        if ("女".equals(sex)) {
            // 女性使用专用背景色
            ctvNameView.setBackgroundColor(ContextCompat.getColor(AppHelper.getApplication(),
                    R.color.base_color_female));
        }
        // Receives the full trimmed name, or "-" when realName is missing.
        ctvNameView.setOriText(name);

        TextView tvName = rootView.findViewById(R.id.tvName);
        tvName.setText(name);

        TextView tvUposts = rootView.findViewById(R.id.tvUposts);
        String uposts = selectedOrg.optString("uposts");
        // An empty post hides its row; a non-empty one is shown as given.
        if (TextUtils.isEmpty(uposts)) {
            tvUposts.setVisibility(View.GONE);
        } else {
            tvUposts.setText(uposts);
        }

        TextView tvDepName = rootView.findViewById(R.id.tvDepName);
        String depName = selectedOrg.optString("sysName", "-");
        tvDepName.setText(depName);
    }

    /**
     * initUserInfo and initItems read accountProvider, so it must be set before this runs.
     */
    private void initViews(View rootView) {
        setStatusBarPadding(rootView);
        initUserInfo(rootView);
        initItems(rootView);
        initLogout(rootView);
        initMenus(rootView);
    }

    private void showLogoutDialog() {
        new LogoutDialog().showDialog(getChildFragmentManager());
    }

    @Override
    public void showNoUpdate() {
        showToast(getString(R.string.me_last_version));
    }

    @Override
    public void showWorkbench(List<MineWorkbench.DataBean> menuList) {
        // A null or empty list hides the menu list, but the adapter receives the list in both
        // cases.
        if (menuList == null || menuList.size() == 0) {
            rootView.findViewById(R.id.recMenus).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.recMenus).setVisibility(View.VISIBLE);
        }
        menuAdapter.setData(menuList);
    }

    @Override
    public void onItemClick(MineWorkbench.DataBean menu) {
        // Handling, including any navigation, is left to the presenter, which also receives this
        // fragment.
        mPresenter.handleItemClick(menu, this);
    }

    @Override
    public void showInvalidParams() {
        showToast(AppHelper.getApplication().getResources()
                .getString(R.string.me_pkg_apkurl_needed));
    }

    @Override
    public void showRouteNotFound() {
        showToast(AppHelper.getApplication().getResources()
                .getString(R.string.me_no_match_route));
    }

    @Override
    public void showNotAvailable() {
        showToast(AppHelper.getApplication().getResources().getString(R.string.me_no_publish));
    }

    /**
     * useWhiteMsg selects the alternate message text. The update is forced when getAndForceVersion
     * exceeds the installed version code: 12 against an installed 10 is forced, while 10 against
     * 10 is not.
     */
    @Override
    public void showUpdateDialog(UpdateInfo updateInfo, boolean useWhiteMsg) {
        String content = updateInfo.getResult().getMsg();
        if (useWhiteMsg) {
            content = updateInfo.getResult().getWhiteMsg();
        }
        UpdateDialog dialog = new UpdateDialog();
        boolean isForceUpdate =
                updateInfo.getResult().getAndForceVersion() > AppUtil.getVersionCode(getActivity());
        dialog.setContent(content)
                .setForceUpdate(isForceUpdate)
                .setVersionName(updateInfo.getResult().getVersionName())
                .setShowingState(true)
                .setDownloadUrl(updateInfo.getResult().getUpdateUrl())
                .showDialog(getChildFragmentManager());
    }

    /**
     * When done is set, any dialog is dismissed and nothing else happens. Otherwise the percentage
     * is recomputed and the same dialog is updated and shown again on each call.
     */
    @Override
    public void onProgress(long current, long total, boolean done) {
        if (done) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        String title = getString(R.string.me_app_downlaod);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
        }
        // A zero total gives 0 instead of dividing by zero. For example, 512000 of 2048000 bytes
        // gives 51200000 / 2048000 = 25. The long multiply keeps large files from overflowing.
        int progress = total > 0 ? (int) (current * 100 / total) : 0;
        progressDialog.setTitle(title)
                .setProgress(progress)
                .setProgressText(progress + "%")
                .setCancelText(getString(R.string.base_cancel))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling stops the download in the presenter before the dialog goes
                        // away.
                        mPresenter.cancelDownload();
                        progressDialog.dismiss();
                    }
                })
                .showDialog(getChildFragmentManager());
    }

    @Override
    public void hideDownloading() {
        // Only a dialog that exists and is still showing is dismissed.
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so no container applies the root's layout_ attributes.
        rootView = inflater.inflate(R.layout.me_fragment_me, null, false);
        topContainer = rootView.findViewById(R.id.topContainer);
        // Must be set before initViews, since the user info and organization items read from it.
        accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        mPresenter = new MinePresenter();
        mPresenter.attachView(this);
        // Results arrive later through showWorkbench.
        mPresenter.loadWorkbench();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a changed theme banner is picked up after returning to this
        // screen.
        loadBanner();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hilUpdate) {
            // 检测更新
            mPresenter.checkUpdate();

        } else if (id == R.id.hilAbout) {
            // 跳转到关于我们
            ARouter.getInstance().build("/me/about").navigation();

        } else if (id == R.id.hilOrgToggle) {
            // 跳转到机构选择
            Bundle bundle = new Bundle();
            // Flag passed to the organization choice route under the key isOrgToogle, exactly as
            // spelled.
            bundle.putBoolean("isOrgToogle", true);
            ARouter.getInstance().build("/login/orgchoice").with(bundle).navigation();

        } else if (id == R.id.tvLogout) {
            // 弹出注销确认框
            showLogoutDialog();

        }
    }
}
