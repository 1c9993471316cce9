/*
 * Searches contacts of the one kind named by the "type" extra: 0 means people, and any other value
 * means departments. In text-change mode (searchMode 0) every edit runs search(); in submit mode
 * the keyboard's search action does. The presenter picks the mode through setTextChangeMode or
 * setSubmitMode. search() replaces the Pager, whose source is ContactSearchDataSource, and submits
 * each PagingData to resultAdapter. stateListener turns refresh states into the loading, progress
 * and error views. resultAdapter, dataSource and searchDisposable are shared state that search,
 * showResult and onDestroy replace or tear down.
 */
package com.telrolia.module_contacts.search.singletype;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingSource;
import androidx.paging.rxjava2.PagingRx;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.ContactsRoute;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.dep.DepActivity;
import com.telrolia.module_contacts.search.SearchActivity;
import com.telrolia.module_contacts.search.SearchPresenter;
import com.telrolia.module_contacts.search.SearchView;
import com.telrolia.util.DensityUtil;
import com.telrolia.util.KeyboardUtil;
import com.telrolia.util.StatusBarUtil;
import com.telrolia.widget.view.AlphaImageButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class SearchSingleTypeActivity extends BaseActivity<SearchPresenter> implements TextWatcher,
    SearchView, ContactSearchAdapter.ContactClickListener,
    View.OnClickListener {

  private View loadingLayout;
  private AlphaImageButton clearButton;
  private EditText searchEdit;
  /**
   * 0 searches on every text change and shows the full-screen loadingLayout. 1 searches only on
   * the search action and uses showProgress.
   */
  private int searchMode = 0;

  private LinearLayoutManager layoutManager;
  private RecyclerView recyclerView;
  private ContactSearchAdapter resultAdapter;
  private int currentPage = 1;

  /**
   * Holds the newest source built by the pager factory, so search and showResult can invalidate
   * it.
   */
  private ContactSearchDataSource dataSource;
  private Disposable searchDisposable;

  private LinearLayout errorLayout;
  /**
   * Stays 0 until the posted measurement in setupErrorLayout runs.
   */
  private int errorBottom;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setStatusBarColor(this, ContextCompat
        .getColor(AppHelper.getApplication(), R.color.contacts_search_topbar_bg));
    StatusBarUtil.setLightMode(this);
    // The presenter is created and attached before initData, which calls
    // mPresenter.loadSearchMode.
    mPresenter = new SearchPresenter();
    mPresenter.attachView(this);
    // setContentView must come before initViews, whose findViewById calls need the inflated
    // layout.
    setContentView(R.layout.contacts_activity_search_singletype);
    initViews();
    initData();
  }

  private void setupTopBar() {
    findViewById(R.id.topBarContainer)
        .setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    findViewById(R.id.tvCancel).setOnClickListener(this);
    findViewById(R.id.imgBack).setOnClickListener(this);
  }


  private void setupTitle() {
    TextView titleView = findViewById(R.id.tvType);
    // Only 0 selects the person title. Every other value selects the department title, matching
    // how the data source picks departments.
    int type = getIntent().getIntExtra("type", 0);
    if (type == 0) {
      titleView.setText(getString(R.string.contacts_person));
    } else {
      titleView.setText(getString(R.string.contacts_dep));
    }
  }

  private void initViews() {
    loadingLayout = findViewById(R.id.loadingLayout);
    searchEdit = findViewById(R.id.etSearch);
    clearButton = findViewById(R.id.btnClear);
    clearButton.setOnClickListener(this);
    setupTopBar();
    setupErrorLayout();
    setupTitle();
    setupSearchInput();
  }

  private void initData() {
    // This runs before the prefilled text is set, so a mode the presenter applies synchronously
    // already governs the afterTextChanged call that setText triggers.
    mPresenter.loadSearchMode();
    String input = getIntent().getStringExtra("searchInput");
    if (!TextUtils.isEmpty(input)) {
      // setText fires afterTextChanged. In text-change mode that already calls search() while
      // resultAdapter is still null, and search() skips the refresh because of its null check.
      searchEdit.setText(input);
      searchEdit.setSelection(input.length());
    }
    int type = getIntent().getIntExtra("type", 0);
    if (type == 0) {
      showUsers(SearchActivity.users);
    } else {
      showDepartments(SearchActivity.departments);
    }
    // This second search disposes the subscription started by the prefilled text, and its pages go
    // to the adapter created here.
    setupRecyclerView(true);
  }

  private void setupErrorLayout() {
    errorLayout = findViewById(R.id.llError);
    // The posted runnable runs after layout, so getBottom reflects the measured position. It adds
    // the title bar height.
    errorLayout.post(new Runnable() {
      @Override
      public void run() {
        errorBottom = errorLayout.getBottom() + getResources()
            .getDimensionPixelSize(R.dimen.base_titlebar_height);
      }
    });

    // 注册软键盘的展示和隐藏监听
    KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.OnKeyboardChangeListener() {

      @Override
      public void onKeyboardHide(int height) {
        adjustLayoutHeight(height, false);
      }

      @Override
      public void onKeyboardShow(int height) {
        adjustLayoutHeight(height, true);
      }
    });
  }

  /**
   * Builds a new adapter and footer on each call. showResult passes false to reset the list
   * without starting a search. The footer retry button calls resultAdapter.retry().
   */
  private void setupRecyclerView(boolean isSearch) {
    recyclerView = findViewById(R.id.recList);
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    resultAdapter = new ContactSearchAdapter();
    resultAdapter.setItemListener(this);
    // stateListener is a field, so the same instance is attached to each new adapter.
    resultAdapter.removeLoadStateListener(stateListener);
    resultAdapter.addLoadStateListener(stateListener);
    recyclerView.setAdapter(resultAdapter.withLoadStateFooter(new LoadStateFooterAdapter(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The field is read at click time, so retry targets whichever adapter is current then.
        resultAdapter.retry();
      }
    })));
    if (isSearch) {
      search();
    }
  }

  /**
   * Reacts to the refresh state. Loading shows the indicator for the current search mode. Any
   * other state hides it, and the error page is shown only for an Error.
   */
  private final Function1<CombinedLoadStates, Unit> stateListener = new Function1<CombinedLoadStates, Unit>() {
    @Override
    public Unit invoke(CombinedLoadStates loadStates) {
      LoadState refresh = loadStates.getRefresh();
      Log.d("TAG", "当前状态:" + refresh.toString());
      if (refresh instanceof LoadState.Loading) {
        // The loading or progress view that appears is chosen by the mode at the time of the state
        // change, not the mode when the search started.
        if (searchMode == 0) {
          showLoading();
        } else {
          showProgress();
        }
      } else {
        if (searchMode == 0) {
          hideLoading();
        } else {
          hideProgress();
        }
        if (refresh instanceof LoadState.Error) {
          showError();
        } else {
          hideError();
        }
      }
      return null;
    }
  };

  private void setupSearchInput() {
    // Input starts with no IME action. setSubmitMode later switches it to the search action.
    searchEdit.setImeOptions(EditorInfo.IME_NULL);
    searchEdit.addTextChangedListener(this);
    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.d("TAG","按钮:"+actionId+",,,"+ EditorInfo.IME_ACTION_SEARCH);
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String inputStr = searchEdit.getText().toString().trim();
          // Blank or whitespace-only input shows a toast instead of searching, but still returns
          // true, consuming the action.
          if (!TextUtils.isEmpty(inputStr)) {
            search();
          } else {
            showToast("请输入需要搜索的内容");
          }
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Tears down the previous data source, adapter paging and subscription first, so pages for an
   * older keyword cannot reach the list after a newer one. The keyword is read once here. The
   * factory stores each new source it builds in dataSource, so the next call can invalidate it.
   * It always searches with type "all", listing the kind the "type" extra names; pages hold 40.
   */
  private void search() {
    if (dataSource != null) {
      dataSource.invalidate();
    }
    if (resultAdapter != null) {
      resultAdapter.refresh();
    }
    if (searchDisposable != null && !searchDisposable.isDisposed()) {
      searchDisposable.dispose();
    }
    // The keyword is captured once, so every source the factory builds for this pager searches the
    // same text, including sources built for a refresh.
    String keyword = searchEdit.getText().toString().trim();
    searchDisposable = PagingRx.getFlowable(new Pager<Integer, Map<String, Object>>(
        new PagingConfig(40), new Function0<PagingSource<Integer, Map<String, Object>>>() {
      @Override
      public PagingSource<Integer, Map<String, Object>> invoke() {
        // The "type" extra is re-read each time a source is created.
        dataSource = new ContactSearchDataSource(keyword, "all", getIntent().getIntExtra("type", 0));
        return dataSource;
      }
    })).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<PagingData<Map<String, Object>>>() {
          @Override
          public void accept(PagingData<Map<String, Object>> mapWithDeps) throws Exception {
            // The type header becomes visible once data arrives. showResult hides it again when a
            // result has no data.
            findViewById(R.id.flTypeHead).setVisibility(View.VISIBLE);
            // Passing the activity lifecycle ties the adapter's collection of this PagingData to
            // that lifecycle.
            resultAdapter.submitData(getLifecycle(), mapWithDeps);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  /**
   * 按需调整布局和错误提示布局的高度
   */
  private void adjustLayoutHeight(int keyboardHeight, boolean isShowKeyboard) {
    int screenHeight = DensityUtil.getScreenHeight(this);

    // adjust loadingLayout
    ViewGroup.LayoutParams param = loadingLayout.getLayoutParams();
    // For example, with a screen of 2000 px, a keyboard of 800 px and density 3, the height is
    // 2000 − 800 − 135 = 1065 px.
    param.height =
        screenHeight - keyboardHeight - (int) (getResources().getDisplayMetrics().density * 45);
    loadingLayout.setLayoutParams(param);

    // adjust errorLayout
    int availableRoomHeight =
        screenHeight - keyboardHeight - StatusBarUtil.getStatusBarHeight(this) - errorBottom;
    // When the error layout already fits above the keyboard, its translation is left as it is.
    if (availableRoomHeight >= 0) {
      return;
    }
    int cutStep = Math.abs(availableRoomHeight);
    if (isShowKeyboard) {
      ViewCompat.setTranslationY(errorLayout, -cutStep);
    } else {
      ViewCompat.setTranslationY(errorLayout, 0);
    }
  }

  @Override
  public void setTextChangeMode() {
    // Text-change mode: each edit searches, and no IME action is offered.
    this.searchMode = 0;
    searchEdit.setImeOptions(EditorInfo.IME_NULL);
  }

  @Override
  public void setSubmitMode() {
    // Submit mode: searching waits for the keyboard's search action.
    this.searchMode = 1;
    searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
  }

  @Override
  public void showLoading() {
    loadingLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    loadingLayout.setVisibility(View.GONE);
  }

  @Override
  public void showError() {
    findViewById(R.id.flError).setVisibility(View.VISIBLE);
    findViewById(R.id.llContainer).setVisibility(View.GONE);
  }

  @Override
  public void hideError() {
    findViewById(R.id.flError).setVisibility(View.GONE);
    findViewById(R.id.llContainer).setVisibility(View.VISIBLE);
  }

  @Override
  public void afterTextChanged(Editable s) {
    // This checks the raw text, not the trimmed text. Input of only spaces therefore shows the
    // clear button, and in mode 0 it searches with an empty keyword.
    if (!TextUtils.isEmpty(s)) {
      clearButton.setVisibility(View.VISIBLE);
      if (searchMode == 0) {
        search();
      }
    } else {
      clearButton.setVisibility(View.GONE);
      mPresenter.clearResults();
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  protected void onDestroy() {
    // Stops pager emissions so that no PagingData reaches the adapter after the activity is gone.
    if (searchDisposable != null && !searchDisposable.isDisposed()) {
      searchDisposable.dispose();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // On API 21 and above, finishAfterTransition lets any shared-element exit transition play
    // before the activity finishes.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      finishAfterTransition();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.tvCancel) {
      // Cancel reports RESULT_OK to the caller. The back arrow goes through onBackPressed instead.
      setResult(Activity.RESULT_OK);
      finish();
    } else if (i == R.id.imgBack) {
      onBackPressed();
    } else if (i == R.id.btnClear) {
      // Setting empty text also fires afterTextChanged, which calls clearResults, so clearResults
      // runs twice on this path.
      searchEdit.setText("");
      mPresenter.clearResults();
    }
  }

  @Override
  public void showResult(Contacts contacts) {
    int type = getIntent().getIntExtra("type", 0);
    // Results that carry data are passed to the show methods. A result without data resets the
    // list.
    if (contacts.getData() != null) {
      if (type == 0) {
        showUsers(contacts.getData().getUsers());
      } else {
        showDepartments(contacts.getData().getDepartments());
      }
    } else {
      // The paging flow is torn down, and the list gets a fresh adapter through
      // setupRecyclerView(false), which does not start a new search.
      if (searchDisposable != null) {
        searchDisposable.dispose();
      }
      if (resultAdapter != null) {
        resultAdapter.refresh();
      }
      if (dataSource != null) {
        dataSource.invalidate();
      }
      findViewById(R.id.flTypeHead).setVisibility(View.GONE);
      setupRecyclerView(false);
    }
  }

  private void showUsers(List<Contacts.DataBean.UserBean> users) {
  }

  private void showDepartments(List<Contacts.DataBean.DepartmentBean> departments) {
  }

  @Override
  public void onDepartmentClick(Contacts.DataBean.DepartmentBean bean) {
    // The department's name and id go to DepActivity as the "title" and "depId" extras.
    Intent intent = new Intent(this, DepActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("title", bean.getDepName());
    bundle.putString("depId", bean.getDepId());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void onUserClick(Contacts.DataBean.UserBean bean) {
    Bundle bundle = new Bundle();
    // The user id is passed as "personId" to the route that ContactsRoute supplies, and ARouter
    // opens it.
    bundle.putString("personId", bean.getUserId());
    ARouter.getInstance().build(ContactsRoute.instance.getContactsRoute())
        .with(bundle).navigation();
  }
}
