/*
 * Shows the contacts search screen: people and department matches, up to three of each, with
 * "more" links that open a single-type list. Text typed into the input goes to SearchPresenter,
 * which calls back through the SearchView methods to toggle loading, error and result views. A
 * search starts on every text change when searchMode is 0, or only on the keyboard's search action
 * when it is 1. The presenter picks the mode from account config once the views exist. The
 * activity also resizes the loading view and shifts the error layout when the soft keyboard opens
 * or closes.
 */
package com.telrolia.module_contacts.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.ContactsRoute;
import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.dep.DepActivity;
import com.telrolia.module_contacts.search.singletype.SearchSingleTypeActivity;
import com.telrolia.util.DensityUtil;
import com.telrolia.util.KeyboardUtil;
import com.telrolia.util.StatusBarUtil;
import com.telrolia.widget.view.AlphaImageButton;

import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter> implements TextWatcher, SearchView, View.OnClickListener {

    /**
     * Static, so these outlive the activity instance. showUsers and showDepartments set them to
     * the full lists of the latest non-empty result, while only the first three entries are drawn.
     * An empty result does not reset them, so they keep the previous lists.
     */
    public static List<Contacts.DataBean.UserBean> users;
    public static List<Contacts.DataBean.DepartmentBean> departments;
    private EditText searchInput;

    private AlphaImageButton clearButton;
    /**
     * 0 means live search on every text change and 1 means search only on the IME search action.
     * setTextChangeMode and setSubmitMode set it, and it is also passed to the presenter to choose
     * which loading indicator appears.
     */
    private int searchMode = 0;

    // 错误提示布局底部位置加上标题栏高度
    private int topBarBottom;
    // 错误提示布局
    private LinearLayout errorLayout;
    // 全局加载布局
    private View loadingView;

    /**
     * Each person row carries its UserBean as the view tag, set in showUsers. The listener reads
     * the user id from it and routes to the contact detail with a "personId" extra.
     */
    private View.OnClickListener personClickListener = v -> {
        Contacts.DataBean.UserBean userBean = (Contacts.DataBean.UserBean) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("personId", userBean.getUserId());
        ARouter.getInstance().build(ContactsRoute.instance.getContactsRoute()).with(bundle).navigation();
    };

    /**
     * Department rows carry their DepartmentBean as the tag. The listener opens DepActivity with
     * the department name as "title" and its id as "depId".
     */
    private View.OnClickListener departmentClickListener = v -> {
        Contacts.DataBean.DepartmentBean departmentBean = (Contacts.DataBean.DepartmentBean) v.getTag();
        Intent intent = new Intent(SearchActivity.this, DepActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", departmentBean.getDepName());
        bundle.putString("depId", departmentBean.getDepId());
        intent.putExtras(bundle);
        startActivity(intent);
    };

    /**
     * The presenter must be attached before initData runs. initData must come after initViews,
     * because loadSearchMode calls back into setTextChangeMode or setSubmitMode, which change the
     * IME options on searchInput and would fail if that view were not yet looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SearchPresenter();
        mPresenter.attachView(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(
                AppHelper.getApplication(),
                R.color.contacts_search_topbar_bg));
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.contacts_activity_search);

        initViews();
        initData();
    }

    private void initData() {
        mPresenter.loadSearchMode();
    }

    /**
     * The input and clear button are looked up first because initSearchInput registers listeners
     * on searchInput.
     */
    private void initViews() {

        loadingView = findViewById(R.id.loadingLayout);
        searchInput = findViewById(R.id.etSearch);
        clearButton = findViewById(R.id.btnClear);
        clearButton.setOnClickListener(this);

        initTopBar();
        initKeyboardListener();
        initSearchInput();
    }

    private void initSearchInput() {

        // Starts in live-search mode. If the config never names the contacts tab, nothing else
        // sets the IME options, and searchMode stays at its default of 0, which matches this.
        searchInput.setImeOptions(EditorInfo.IME_NULL);
        searchInput.addTextChangedListener(this);
        // The editor action is only acted on when the action id is IME_ACTION_SEARCH, which the
        // keyboard offers only after setSubmitMode switches the IME options.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Log.d("TAG", "按钮:" + actionId + ",,,3");
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // The search is always for type "all", page 1. Surrounding whitespace is
                        // trimmed, and a blank keyword shows a toast instead of a request.
                        mPresenter.search(SearchActivity.this, "all", keyword, 1, searchMode);
                    } else {
                        showToast("请输入需要搜索的内容");
                    }
                    // Returning true consumes the search action so the default editor handling
                    // does not run; other actions return false and fall through.
                    return true;
                }
                return false;
            }
        });
    }

    private void initKeyboardListener() {
        // 记录错误提示布局底部位置（含标题栏高度）
        errorLayout = findViewById(R.id.llError);
        // getBottom is only valid after layout, so the read is posted. Until the post runs,
        // topBarBottom stays 0.
        errorLayout.post(new Runnable() {
            @Override
            public void run() {
                // The error layout's bottom is stored plus the title bar height, giving the lowest
                // point the error content reaches on screen.
                topBarBottom = errorLayout.getBottom() + getResources().getDimensionPixelSize(R.dimen.base_titlebar_height);
            }
        });
        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardHide(int height) {
                adjustForKeyboard(height, false);
            }

            @Override
            public void onKeyboardShow(int height) {
                adjustForKeyboard(height, true);
            }
        });
    }

    /**
     * 软键盘弹起或收起时，调整加载布局的高度和错误提示布局的位置
     */
    private void adjustForKeyboard(int keyboardHeight, boolean show) {
        // Example with screenHeight 2000, keyboard 800 and density 3: 45dp is 135px, so the
        // loading view becomes 2000 - 800 - 135 = 1065px tall.
        int screenHeight = DensityUtil.getScreenHeight(this);
        // 加载布局高度为屏幕高度减去软键盘高度和45dp
        ViewGroup.LayoutParams lp = loadingView.getLayoutParams();
        int privateStatusBarHeight = (int) (45 * getResources().getDisplayMetrics().density);
        lp.height = screenHeight - keyboardHeight - privateStatusBarHeight;
        loadingView.setLayoutParams(lp);
        // 软键盘以上的高度减去状态栏高度和错误提示布局底部位置
        // 负值代表软键盘以上的高度不足以显示错误提示布局，此时需要将错误提示布局向上移动
        int syd = screenHeight - keyboardHeight - StatusBarUtil.getStatusBarHeight(this) - topBarBottom;
        int diff;
        // Continuing the example with a 60px status bar and topBarBottom 1300, syd = 2000 - 800 -
        // 60 - 1300 = -160, so the error layout does not fit. A value of 0 or more leaves the
        // translation unchanged and returns.
        if (syd >= 0) {
            return;
        }
        // The shortfall, 160 in the example, becomes an upward translation while the keyboard is
        // shown. On hide, reaching this branch resets the translation to 0.
        diff = Math.abs(syd);
        if (show) {
            ViewCompat.setTranslationY(errorLayout, -diff);
        } else {
            ViewCompat.setTranslationY(errorLayout, 0);
        }
    }

    private void initTopBar() {
        View topBar = findViewById(R.id.topBarContainer);
        // The top bar is padded down by the status bar height so its content sits below the
        // coloured status bar set in onCreate.
        topBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void showResult(Contacts contacts) {
        // Both sections handle null or empty data themselves by hiding their container. This lets
        // clearResults pass an empty Contacts to wipe the screen.
        showUsers(contacts);
        showDepartments(contacts);
    }

    @Override
    public void showError() {
        // The error frame is shown and both result containers are hidden, so stale rows never
        // appear alongside the error.
        View view = findViewById(R.id.flError);


        view.setVisibility(View.VISIBLE);
        findViewById(R.id.llPersonContainer).setVisibility(View.GONE);
        findViewById(R.id.llDepContainer).setVisibility(View.GONE);
    }

    @Override
    public void hideError() {
        // INVISIBLE rather than GONE keeps the error frame's space in the layout.
        findViewById(R.id.flError).setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        // The full-screen loading view is used for live searches; submit-mode searches use the
        // inherited showProgress instead, as chosen by the presenter.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text shows the clear button. In live mode each change starts a new search
        // with the trimmed text, and the presenter cancels the previous request. In submit mode
        // nothing is sent until the IME search action.
        if (!TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.VISIBLE);
            if (searchMode == 0) {
                mPresenter.search(this, "all", s.toString().trim(), 1, searchMode);
            }
        } else {
            clearButton.setVisibility(View.GONE);
            // Emptied text cancels any pending request and hides the result sections.
            mPresenter.clearResults();
        }
    }

    @Override
    public void setTextChangeMode() {
        // Live mode turns off the IME search action, so typing alone drives searches.
        searchMode = 0;
        searchInput.setImeOptions(EditorInfo.IME_NULL);
    }

    @Override
    public void setSubmitMode() {
        // Submit mode asks the keyboard for a search action, which the editor action listener
        // turns into a request.
        searchMode = 1;
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen started from onClick that returns RESULT_OK also closes this screen.
        // Cancelled or other results leave it open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // On API 21 and above the activity finishes after its transition, so the shared
        // "share_search" element can animate back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        String key;
        // An empty input becomes the empty string, so the child screen always receives a non-null
        // "searchInput" extra.
        if (TextUtils.isEmpty(searchInput.getText())) {
            key = "";
        } else {
            key = searchInput.getText().toString();
        }

        // Person and department "more" links open SearchSingleTypeActivity with type 0 or 1. The
        // request code matches the type, and the search bar is shared under the "share_search"
        // transition name.
        if (i == R.id.llMorePerson) {
            Intent intent = new Intent(this, SearchSingleTypeActivity.class);
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, findViewById(R.id.llSearch), "share_search");
            intent.putExtra("searchInput", key);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 0, activityOptionsCompat.toBundle());

        } else if (i == R.id.llMoreDep) {
            Intent intent = new Intent(this, SearchSingleTypeActivity.class);
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, findViewById(R.id.llSearch), "share_search");
            intent.putExtra("searchInput", key);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 1, activityOptionsCompat.toBundle());

        } else if (i == R.id.tvCancel) {
            onBackPressed();

        } else if (i == R.id.btnClear) {
            // Clearing the text also fires afterTextChanged, which takes its empty branch, so the
            // results are cleared and the clear button is hidden even before the explicit
            // clearResults call.
            searchInput.setText("");
            mPresenter.clearResults();

        }
    }

    private void showDepartments(Contacts contacts) {
        LinearLayout departmentContainerLayout = findViewById(R.id.llDepContainer);

        // A null Contacts, null data, null list or empty list all hide the whole department
        // section.
        if (contacts == null
                || contacts.getData() == null
                || contacts.getData().getDepartments() == null
                || contacts.getData().getDepartments().size() == 0) {
            departmentContainerLayout.setVisibility(View.GONE);

        } else {
            // Each non-empty result re-registers the "more" click listener on llMoreDep.
            departments = contacts.getData().getDepartments();
            departmentContainerLayout.setVisibility(View.VISIBLE);
            //更多
            departmentContainerLayout.findViewById(R.id.llMoreDep).setOnClickListener(this);//点击监听
            LinearLayout departmentListContainerLayout = departmentContainerLayout.findViewById(R.id.llDepListContainer);
            //清空旧数据
            departmentListContainerLayout.removeAllViewsInLayout();
            //子view
            View view;
            Contacts.DataBean.DepartmentBean departmentBean;
            LayoutInflater inflater = LayoutInflater.from(this);

            int departmentNum = contacts.getData().getDepartments().size();
            //如果数量不超过3，不显示更多部门按钮
            if (departmentNum <= 3) {
                // "More" appears only above three matches. For example, 5 departments draw 3 rows
                // and show the link, while 3 departments draw all 3 and hide it.
                departmentContainerLayout.findViewById(R.id.llMoreDep).setVisibility(View.GONE);
            } else {
                departmentContainerLayout.findViewById(R.id.llMoreDep).setVisibility(View.VISIBLE);
            }
            int mostDepNum = 3;//最多显示3个部门
            int min = Math.min(departmentNum, mostDepNum);

            // Every drawn row is preceded by a gray divider view, so min departments add 2 × min
            // children. For 5 departments that is 3 rows and 6 views.
            for (int i = 0; i < min; i++) {
                departmentBean = contacts.getData().getDepartments().get(i);
                //分隔线
                view = new View(this);
                view.setBackgroundResource(R.drawable.base_line_gray);
                departmentListContainerLayout.addView(view);
                //部门数据
                view = inflater.inflate(R.layout.contacts_item_search_dep, null, false);

                // The click listener reads the department back from this tag, so the tag must stay
                // the DepartmentBean.
                view.setOnClickListener(departmentClickListener);//点击监听
                view.setBackgroundResource(R.drawable.base_selector_background);//点击效果
                view.setTag(departmentBean);//数据绑定

                TextView depNameView = view.findViewById(R.id.tvDepName);
                depNameView.setText(departmentBean.getDepName());
                TextView depsView = view.findViewById(R.id.tvDeps);
                // Departments without a full name hide the secondary line instead of showing empty
                // text.
                if (TextUtils.isEmpty(departmentBean.getFullDepName())) {
                    depsView.setVisibility(View.GONE);
                } else {
                    depsView.setText(departmentBean.getFullDepName());
                }

                departmentListContainerLayout.addView(view);
            }

        }
    }


    /**
     * Joins the full names of a user's departments with "、" and trims the trailing separator.
     * Names "A" and "B" become "A、B". A null or empty list gives "", which showUsers treats as no
     * department line.
     */
    private String joinDepartmentNames(Contacts.DataBean.UserBean userBean) {
        List<Contacts.DataBean.UserBean.DepartmentsBean> departments;
        String depNames = "";
        if ((departments = userBean.getDepartments()) == null || userBean.getDepartments().size() == 0) {
            return depNames;
        } else {
            for (Contacts.DataBean.UserBean.DepartmentsBean departmentsBean : userBean.getDepartments()) {
                depNames = depNames + departmentsBean.getFullDepName() + "、";
            }
            if (depNames.length() > 0) {
                depNames = depNames.substring(0, depNames.length() - 1);
            }

            return depNames;
        }
    }

    private void showUsers(Contacts contacts) {
        LinearLayout personContainerLayout = findViewById(R.id.llPersonContainer);

        // Same emptiness rule as for departments: any null level or an empty user list hides the
        // people section.
        if (contacts == null || contacts.getData() == null || contacts.getData().getUsers() == null || contacts.getData().getUsers().size() == 0) {
            personContainerLayout.setVisibility(View.GONE);
        } else {
            users = contacts.getData().getUsers();
            personContainerLayout.setVisibility(View.VISIBLE);
            //更多
            personContainerLayout.findViewById(R.id.llMorePerson).setOnClickListener(this);//点击监听
            LinearLayout personListContainerLayout = personContainerLayout.findViewById(R.id.llPersonListContainer);
            //清空旧数据
            personListContainerLayout.removeAllViewsInLayout();
            //子view
            View view;
            Contacts.DataBean.UserBean userBean;
            LayoutInflater inflater = LayoutInflater.from(this);
            // As with departments, at most three people are drawn, each after a divider, and
            // "more" shows only when there are more than three.
            int userNum = contacts.getData().getUsers().size();

            //如果数量不超过3，不显示更多人员按钮
            if (userNum <= 3) {
                personContainerLayout.findViewById(R.id.llMorePerson).setVisibility(View.GONE);
            } else {
                personContainerLayout.findViewById(R.id.llMorePerson).setVisibility(View.VISIBLE);
            }

            int mostUserNum = 3;//最多显示3个人员
            int min = Math.min(userNum, mostUserNum);
            for (int i = 0; i < min; i++) {
                userBean = contacts.getData().getUsers().get(i);
                view = new View(this);
                //分隔线
                view.setBackgroundResource(R.drawable.base_line_gray);
                personListContainerLayout.addView(view);
                //人员数据
                view = inflater.inflate(R.layout.contacts_item_search_person, null, false);

                // personClickListener casts the tag back to UserBean, so the tag set just below
                // must stay in step with it.
                view.setOnClickListener(personClickListener);
                view.setBackgroundResource(R.drawable.base_selector_background);
                //人员数据绑定
                view.setTag(userBean);

                // The circle avatar takes the real name and the sex value, and the name is
                // repeated in the plain text view beside it.
                CircleNameTextView circleNameTextView = view.findViewById(R.id.ctvName);
                circleNameTextView.setOriText(userBean.getRealName());
                circleNameTextView.setSexText(userBean.getSex());
                TextView nameView = view.findViewById(R.id.tvName);
                nameView.setText(userBean.getRealName());

                TextView depView = view.findViewById(R.id.tvDep);
                // This local String shadows the static departments list inside this loop. An empty
                // joined name hides the department line.
                String departments = joinDepartmentNames(userBean);
                if (TextUtils.isEmpty(departments)) {
                    depView.setVisibility(View.GONE);
                } else {
                    depView.setVisibility(View.VISIBLE);
                    depView.setText(departments);
                }

                personListContainerLayout.addView(view);
            }

        }
    }

}
