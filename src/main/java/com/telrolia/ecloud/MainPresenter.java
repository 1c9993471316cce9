/*
 * Drives the main screen: it loads the tab list, theme info, unread notice count and update offer
 * from the MainTabsConfig model and hands the results to a MainView. Four of its methods run
 * RxJava flows that read on the io scheduler and switch to the Android main thread before touching
 * the view. Those flows print any errors and add their Disposable to the inherited disposables
 * collection. Intent extras are routed only after loadMainTabs has shown every tab, because its
 * completion callback calls handleIntent.
 */
package com.telrolia.ecloud;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloud.api.bean.MainPageTabs;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.common.AccountInfo;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.INoticeProvider;
import com.telrolia.ecloudbase.iprovider.IPushProvider;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.util.AppUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter2<MainView, MainTabsConfig> {

    /**
     * Looks up the push provider by its router path and initialises it with the application;
     * checkOrgChanged also calls this, from inside its io-thread map step.
     */
    public void initPushService() {
        //同步到推送服务器
        IPushProvider iPushProvider = (IPushProvider) ARouter.getInstance()
                .build("/main/pushservice").navigation();
        iPushProvider.init(AppHelper.getApplication());
    }

    /**
     * 检查当前登录的orgid有发生变化
     */
    public void checkOrgChanged() {
        // The map yields true only when the fetched list is non-empty and no entry's sysId equals
        // the selected one. An empty response yields false, so the view is not asked to show
        // anything.
        io.reactivex.disposables.Disposable disposable = model.refreshOrgList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        if (TextUtils.isEmpty(s)) {
                            return false;
                        }
                        //组织机构列表
                        JSONArray jsonArray = new JSONArray(s);
                        String sysId = model.getSelectedOrgSysId();
                        int nLength = jsonArray.length();
                        // For a list [{"sysId":"a"},{"sysId":"b"}] with "b" selected, the loop
                        // stops at index 1, re-binds push and returns false. With "c" selected, it
                        // falls through to true.
                        for (int i = 0; i < nLength; i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject.optString("sysId").equals(sysId)) {
                                //当前选择的组织机构仍然存在,重新绑定到推送服务器
                                initPushService();
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The name comes from the account provider's selected-org JSON; if
                            // that text fails to parse, the view gets an empty name, still paired
                            // with the provider.
                            IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
                            String sysName;
                            try {
                                JSONObject jsonObject = new JSONObject(accountProvider.getSelectedOrg());
                                sysName = jsonObject.optString("sysName");
                            } catch (Exception e) {
                                e.printStackTrace();
                                sysName = "";
                            }
                            view.showSelectedOrg(sysName, accountProvider);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        disposables.add(disposable);

    }

    public void checkUpdate() {

        // An update passes only when its status is "success" and its version code is greater than
        // the installed app's. When there is no current sysId or the white list is empty, every
        // such update is offered.
        io.reactivex.disposables.Disposable disposable = model.observeUpdateInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new Predicate<UpdateInfo>() {
                    @Override
                    public boolean test(UpdateInfo updateInfo) throws Exception {
                        if (updateInfo.getStatu().equals("success") && updateInfo.getResult().getVersionCode() > AppUtil.getVersionCode(AppHelper.getApplication())) {
                            String sysId = AccountInfo.getSysId();
                            if (TextUtils.isEmpty(sysId) || TextUtils.isEmpty(updateInfo.getResult().getWhiteList())) {
                                /*没有sysId或白名单为空*/
                                return true;
                            }
                            // sysId must appear in the white list as a whole token that does not
                            // touch a letter, digit, underscore or hyphen, and Pattern.quote makes
                            // any regex characters in it literal. For the white list "a1,b2",
                            // sysId "b2" matches, but "b" does not because it is followed by "2".
                            return Pattern.compile("(?<![A-Za-z0-9_-])" + Pattern.quote(sysId) + "(?![A-Za-z0-9_-])")
                                    .matcher(updateInfo.getResult().getWhiteList()).find();
                        }
                        return false;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo updateInfo) throws Exception {
                        view.showUpdateDialog(updateInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Only a theme config that is non-null and has at least one key reaches the view.
     */
    public void loadOrgInfo() {
        JSONObject orgInfo = model.getThemeConfig();
        if (orgInfo != null && orgInfo.length() > 0) {
            view.showOrgInfo(orgInfo);
        }
    }

    public void loadMainTabs(final Intent intent) {
        // Reads the stored tab JSON and converts it with Gson into beans on the io scheduler, then
        // emits that single list and completes.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable.create(new FlowableOnSubscribe<List<MainPageTabs.MainPageTabsBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<MainPageTabs.MainPageTabsBean>> emitter) throws Exception {
                JSONArray jsonArray = model.getMainPageTabs();
                List<MainPageTabs.MainPageTabsBean> mainPageTabsBeans = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<MainPageTabs.MainPageTabsBean>>() {
                }.getType());
                emitter.onNext(mainPageTabsBeans);
                emitter.onComplete();
            }
        }, io.reactivex.BackpressureStrategy.DROP)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<List<MainPageTabs.MainPageTabsBean>, org.reactivestreams.Publisher<MainPageTabs.MainPageTabsBean>>() {
                    @Override
                    public org.reactivestreams.Publisher<MainPageTabs.MainPageTabsBean> apply(List<MainPageTabs.MainPageTabsBean> mainPageTabsBeans) throws Exception {
                        return io.reactivex.Flowable.fromIterable(mainPageTabsBeans);
                    }
                })
                .filter(new Predicate<MainPageTabs.MainPageTabsBean>() {
                    @Override
                    public boolean test(MainPageTabs.MainPageTabsBean mainPageTabsBean) throws Exception {
                        // Tabs without a route are dropped before de-duplication.
                        return !TextUtils.isEmpty(mainPageTabsBean.getRoute());
                    }
                })
                //按路由去重,web容器按路由加名称去重
                .distinct(new Function<MainPageTabs.MainPageTabsBean, String>() {
                    @Override
                    public String apply(MainPageTabs.MainPageTabsBean mainPageTabsBean) throws Exception {
                        // distinct keeps the first tab for each key. Two web container tabs named
                        // "News" and "Help" get the keys "/base/webcontainerNews" and
                        // "/base/webcontainerHelp" and both stay, while a second tab with route
                        // "/a" is dropped.
                        if ("/base/webcontainer".equals(mainPageTabsBean.getRoute())) {
                            return mainPageTabsBean.getRoute() + mainPageTabsBean.getName();
                        }
                        return mainPageTabsBean.getRoute();
                    }
                })
                .toList()
                .toFlowable()
                .map(new Function<List<MainPageTabs.MainPageTabsBean>, List<MainPageTabs.MainPageTabsBean>>() {
                    @Override
                    public List<MainPageTabs.MainPageTabsBean> apply(List<MainPageTabs.MainPageTabsBean> mainPageTabsBeans) throws Exception {
                        // The de-duplicated tabs are gathered into one list so that
                        // buildMainPageTabs sees the whole set. They are then flattened again, so
                        // the view receives one tab per showTab call.
                        return model.buildMainPageTabs(mainPageTabsBeans);
                    }
                })
                .flatMap(new Function<List<MainPageTabs.MainPageTabsBean>, org.reactivestreams.Publisher<MainPageTabs.MainPageTabsBean>>() {
                    @Override
                    public org.reactivestreams.Publisher<MainPageTabs.MainPageTabsBean> apply(List<MainPageTabs.MainPageTabsBean> mainPageTabsBeans) throws Exception {
                        return io.reactivex.Flowable.fromIterable(mainPageTabsBeans);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MainPageTabs.MainPageTabsBean>() {
                    @Override
                    public void accept(MainPageTabs.MainPageTabsBean mainPageTabsBean) throws Exception {

                        view.showTab(mainPageTabsBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }, new io.reactivex.functions.Action() {
                    // Runs only after every tab has been shown; if an error ends the flow, this
                    // step is skipped and the intent is not handled.
                    @Override
                    public void run() throws Exception {
                        //处理Intent
                        handleIntent(intent);
                    }
                });


        disposables.add(disposable);

    }


    /**
     * Passes the route straight to the model's getDepartmentName.
     */
    public String convertRoute(String route) {
        return model.getDepartmentName(route);
    }

    /**
     * BasePresenter2 hook; returns a new MainTabsConfig on each call.
     */
    @Override
    protected MainTabsConfig createModel() {

        return new MainTabsConfig();
    }

    public void loadNoticeCount() {
        io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
                // Without a notification tab, the flow completes with no value, so the view's
                // notice entry is left as it was.
                if (model.hasNotificationTab()) {
                    INoticeProvider iNoticeProvider = (INoticeProvider) ARouter.getInstance()
                            .build("/notification/noticeservice").navigation();
                    int count = iNoticeProvider.getUnreadCount();
                    emitter.onNext(count);
                } else {
                    emitter.onComplete();
                }
            }
        }, io.reactivex.BackpressureStrategy.DROP)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        view.updateNoticeEntry("/notification/entry", "", integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);

    }


    /**
     * Missing extras end handling at once. If the sysId differs from the selected one, the whole
     * bundle goes to the view's org switch and nothing is routed; otherwise the route extra is
     * navigated with the bundle attached.
     */
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String sysId = bundle.getString("sysId");
        if (!TextUtils.isEmpty(sysId) && !sysId.equals(model.getSelectedOrgSysId())) {
            view.switchOrg(sysId, bundle);

        } else {
            final String route = bundle.getString("route");
            if (TextUtils.isEmpty(route)) {
                return;
            }
            // Routes containing "/notification" first go through the view hook and are then still
            // navigated like any other route.
            if (route.contains("/notification")) {
                view.handleNotificationRoute(route, bundle);
            }
            ARouter.getInstance().build(route).with(bundle).navigation();

            String type = bundle.getString("type");
            // A workNotice that has a url also opens the web page with its title and url, at least
            // 300 ms later on the main looper and after the route navigation above has been
            // issued.
            if ("workNotice".equals(type)) {
                String url = bundle.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String url = bundle.getString("url");
                            Bundle webArgs = new Bundle();
                            webArgs.putString("title", bundle.getString("title"));
                            webArgs.putString("url", url);
                            ARouter.getInstance().build("/base/web").with(webArgs).navigation();

                        }
                    }, 300);

                }
            }

        }
    }
}
