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

import d.a.g0.e_2;
import d.a.g0.f_2;
import d.a.g0.h;
import d.a.i;
import d.a.j;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter2<MainView, MainTabsConfig> {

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
        d.a.e0.b_2 disposable = model.refreshOrgList()
                .P(d.a.k0.a_2.b())
                .v(new f_2<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        if (TextUtils.isEmpty(s)) {
                            return false;
                        }
                        //组织机构列表
                        JSONArray jsonArray = new JSONArray(s);
                        String sysId = model.getSelectedOrgSysId();
                        int nLength = jsonArray.length();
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
                .w(d.a.d0.b.a_2.a())
                .K(new e_2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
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
                }, new e_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        disposables.b(disposable);

    }

    public void checkUpdate() {

        d.a.e0.b_2 disposable = model.observeUpdateInfo().P(d.a.k0.a_2.b())
                .n(new h<UpdateInfo>() {
                    @Override
                    public boolean a(UpdateInfo updateInfo) throws Exception {
                        if (updateInfo.getStatu().equals("success") && updateInfo.getResult().getVersionCode() > AppUtil.getVersionCode(AppHelper.getApplication())) {
                            String sysId = AccountInfo.getSysId();
                            if (TextUtils.isEmpty(sysId) || TextUtils.isEmpty(updateInfo.getResult().getWhiteList())) {
                                /*没有sysId或白名单为空*/
                                return true;
                            }
                            return updateInfo.getResult().getWhiteList().contains(sysId);
                        }
                        return false;
                    }
                })
                .w(d.a.d0.b.a_2.a())
                .K(new e_2<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo updateInfo) throws Exception {
                        view.showUpdateDialog(updateInfo);
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        disposables.b(disposable);
    }

    public void loadOrgInfo() {
        JSONObject orgInfo = model.getThemeConfig();
        if (orgInfo != null && orgInfo.length() > 0) {
            view.showOrgInfo(orgInfo);
        }
    }

    public void loadMainTabs(final Intent intent) {
        d.a.e0.b_2 disposable = d.a.h.d(new j<List<MainPageTabs.MainPageTabsBean>>() {
            @Override
            public void a(i<List<MainPageTabs.MainPageTabsBean>> emitter) throws Exception {
                JSONArray jsonArray = model.getMainPageTabs();
                List<MainPageTabs.MainPageTabsBean> mainPageTabsBeans = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<MainPageTabs.MainPageTabsBean>>() {
                }.getType());
                emitter.onNext(mainPageTabsBeans);
                emitter.onComplete();
            }
        }, d.a.a_2.DROP)
                .P(d.a.k0.a_2.b())
                .o(new f_2<List<MainPageTabs.MainPageTabsBean>, f.a.a_2<MainPageTabs.MainPageTabsBean>>() {
                    @Override
                    public f.a.a_2<MainPageTabs.MainPageTabsBean> apply(List<MainPageTabs.MainPageTabsBean> mainPageTabsBeans) throws Exception {
                        return d.a.h.q(mainPageTabsBeans);
                    }
                })
                .n(new h<MainPageTabs.MainPageTabsBean>() {
                    @Override
                    public boolean a(MainPageTabs.MainPageTabsBean mainPageTabsBean) throws Exception {
                        return !TextUtils.isEmpty(mainPageTabsBean.getRoute());
                    }
                })
                //按路由去重,web容器按路由加名称去重
                .g(new f_2<MainPageTabs.MainPageTabsBean, String>() {
                    @Override
                    public String apply(MainPageTabs.MainPageTabsBean mainPageTabsBean) throws Exception {
                        if ("/base/webcontainer".equals(mainPageTabsBean.getRoute())) {
                            return mainPageTabsBean.getRoute() + mainPageTabsBean.getName();
                        }
                        return mainPageTabsBean.getRoute();
                    }
                })
                .W()
                .q()
                .v(new f_2<List<MainPageTabs.MainPageTabsBean>, List<MainPageTabs.MainPageTabsBean>>() {
                    @Override
                    public List<MainPageTabs.MainPageTabsBean> apply(List<MainPageTabs.MainPageTabsBean> mainPageTabsBeans) throws Exception {
                        return model.buildMainPageTabs(mainPageTabsBeans);
                    }
                })
                .o(new f_2<List<MainPageTabs.MainPageTabsBean>, f.a.a_2<MainPageTabs.MainPageTabsBean>>() {
                    @Override
                    public f.a.a_2<MainPageTabs.MainPageTabsBean> apply(List<MainPageTabs.MainPageTabsBean> mainPageTabsBeans) throws Exception {
                        return d.a.h.q(mainPageTabsBeans);
                    }
                })
                .w(d.a.d0.b.a_2.a())
                .L(new e_2<MainPageTabs.MainPageTabsBean>() {
                    @Override
                    public void accept(MainPageTabs.MainPageTabsBean mainPageTabsBean) throws Exception {

                        view.showTab(mainPageTabsBean);
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }, new d.a.g0.a_2() {
                    @Override
                    public void run() throws Exception {
                        //处理Intent
                        handleIntent(intent);
                    }
                });


        disposables.b(disposable);

    }


    public String convertRoute(String route) {
        return model.getDepartmentName(route);
    }

    @Override
    protected MainTabsConfig createModel() {

        return new MainTabsConfig();
    }

    public void loadNoticeCount() {
        d.a.e0.b_2 disposable = d.a.h.d(new j<Integer>() {
            @Override
            public void a(i<Integer> emitter) throws Exception {
                if (model.hasNotificationTab()) {
                    INoticeProvider iNoticeProvider = (INoticeProvider) ARouter.getInstance()
                            .build("/notification/noticeservice").navigation();
                    int count = iNoticeProvider.getUnreadCount();
                    emitter.onNext(count);
                } else {
                    emitter.onComplete();
                }
            }
        }, d.a.a_2.DROP)
                .P(d.a.k0.a_2.b())
                .w(d.a.d0.b.a_2.a())
                .K(new e_2<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        view.updateNoticeEntry("/notification/entry", "", integer);
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.b(disposable);

    }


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
            if (route.contains("/notification")) {
                view.handleNotificationRoute(route, bundle);
            }
            ARouter.getInstance().build(route).with(bundle).navigation();

            String type = bundle.getString("type");
            if ("workNotice".equals(type)) {
                String url = bundle.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String url = bundle.getString("url");
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("title", bundle.getString("title"));
                            bundle1.putString("url", url);
                            ARouter.getInstance().build("/base/web").with(bundle1).navigation();

                        }
                    }, 300);

                }
            }

        }
    }
}
