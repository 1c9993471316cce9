/*
 * Logs a user in and persists the session. login() posts the credentials to a token endpoint and
 * stores the returned tokens. It then fetches the chosen organization's config and saves it, along
 * with the developer flag and the selected organization, in SharedPreferences through SpUtils.
 * Only after all of these steps succeed does it warm the splash image cache, record the login on a
 * pool thread, and pass the cached organization list to the LoginCallback on the main thread. Org
 * configs are kept as one JSON object keyed by organization id, under a key that gains a "test"
 * suffix while the "isOpenTest" preference is true; saveOrgConfig writes that object and
 * getOrgConfigVersion reads it.
 */
package com.telrolia.module_login.auth;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.DebugMode;
import com.telrolia.ecloudbase.common.LoginLogUploader;
import com.telrolia.ecloudbase.glide.GlideApp;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.ecloudbase.thread.ThreadPoolHelper;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.OrgConfig;
import com.telrolia.module_login.api.bean.Token;
import com.telrolia.module_login.constant.LoginType;
import com.telrolia.module_login.service.LoginApi;
import com.telrolia.util.SpUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class LoginManager {

    /**
     * Lazily created shared instance, assigned only inside getInstance().
     */
    private static LoginManager instance;


    // 回调事件
    public interface LoginCallback {
        /**
         * Receives the organization list read back from preferences once every login step has
         * completed.
         */
        void onSuccess(List<Login.DataBean> orgBeanList);

        /**
         * Delivered on the main thread when any step of the login chain throws; no error detail is
         * passed on.
         */
        void onFailure();
    }


    private long defaultTokenExpiry() {
        // Fallback expiry used when the server reports 0: a fixed 172800000 ms added to the
        // current time, e.g. now = 1,000 gives 172,801,000.
        return System.currentTimeMillis() + 172800000L;
    }

    public static LoginManager getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 远程获取依托于{@param orgId}的组织配置参数
     *
     * @param orgId 选择的组织id
     * @return 包含组织相关配置的{@link com.telrolia.module_login.api.bean.OrgConfig}
     */
    private Flowable<OrgConfig> fetchOrgConfig(String orgId) {
        // Sends the cached configVersion (null when nothing is stored) and the test-mode flag
        // along with the app and organization ids.
        return ApiClient.getInstance().createService(LoginApi.class).fetchAppConfig(AppConfig.appId, orgId, getOrgConfigVersion(orgId), isTestMode());
    }

    /**
     * 获取登录账号的组织结构
     *
     * @return 返回登录账号的组织结构信息。{@link List<Login.DataBean>}
     */
    private List<Login.DataBean> getCachedOrgList() {
        // The "[]" default makes a missing entry deserialize to an empty list instead of null.
        String cachedOrgs = SpUtils.get(AppHelper.getApplication(), "login_user_org_list", "[]").toString();
        Gson gson = new Gson();
        // TypeToken keeps the generic element type, so Gson builds DataBean items rather than
        // plain maps.
        Type listType = new TypeToken<List<Login.DataBean>>() {
        }.getType();
        return gson.fromJson(cachedOrgs, listType);
    }

    /**
     * 获取配置版本号
     *
     * @param orgId 组织id
     * @return 相应组织id 的配置参数版本号
     */
    private String getOrgConfigVersion(String orgId) {
        String fieldKey = "login_org_config";
        // Must choose the same key as saveOrgConfig, or the version lookup misses what was stored.
        if ((boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false)) {
            fieldKey = "login_org_config" + "test";
        }
        String orgConfigsJson = "" + SpUtils.get(AppHelper.getApplication(), fieldKey, "");
        // Empty storage, an unknown orgId or unparsable JSON all end at the null return below; an
        // org entry without configVersion gives an empty string instead.
        if (!TextUtils.isEmpty(orgConfigsJson)) {
            try {
                JSONObject cachedConfigs = new JSONObject(orgConfigsJson);
                JSONObject orgConfig = cachedConfigs.optJSONObject(orgId);
                if (orgConfig != null) {
                    return orgConfig.optString("configVersion");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 是否为调试模式
     *
     * @return 默认为false
     */
    private boolean isTestMode() {
        return (boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false);
    }

    /**
     * 登录
     *
     * @param ebuRoot  登录地址的根路径
     * @param pwdType  密码类型
     * @param account  用户帐号
     * @param password 登入密码
     * @param orgId    机构id
     * @param callback {@link LoginCallback}
     */
    public Disposable login(String ebuRoot, String pwdType, final String account, String password, final String orgId, final String selectedOrg, final LoginCallback callback) {
        String url = "";
        // Password type "1" selects the v2 token endpoint and any other value selects v1; pwdType
        // must not be null.
        if (pwdType.equals("1")) {
            url = ebuRoot + "/ebu/api/v2/token";
        } else {
            url = ebuRoot + "/ebu/api/v1/token";
        }
        JSONObject jsonObject = new JSONObject();
        // A failed put is only logged, and the body is then sent with whatever fields were already
        // added.
        try {
            jsonObject.put("userName", account);
            jsonObject.put("userPwd", password);
            jsonObject.put("tenantId", orgId);
            jsonObject.put("pwdType", pwdType);
            jsonObject.put("isApp", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(json, jsonObject.toString());
        // The steps run in order, starting on the io scheduler: store the token, fetch the org
        // config, then save the config and org state. An exception in any step skips the rest and
        // goes to the error consumer.
        return ApiClient.getInstance()
                .createService(LoginApi.class)
                .getToken(url, requestBody)
                .subscribeOn(Schedulers.io())
                .map(new Function<Token, Token>() {
                    @Override
                    public Token apply(Token tokenList) throws Exception {
                        // 持久化token
                        saveToken(tokenList.getData());
                        return tokenList;
                    }
                })
                .flatMap(new Function<Token, Publisher<OrgConfig>>() {
                    @Override
                    public Publisher<OrgConfig> apply(Token account) throws Exception {
                        // The token is not used here; this step only ensures the fetch happens
                        // after the token was stored.
                        return fetchOrgConfig(orgId);
                    }
                })
                .map(new Function<OrgConfig, OrgConfig>() {
                    @Override
                    public OrgConfig apply(OrgConfig orgConfig) throws Exception {
                        OrgConfig.DataBean data = orgConfig.getData();
                        // 持久化委办局配置参数
                        if (data != null) {
                            // Saved before the selected org and before onSuccess. If data is null,
                            // the previously stored entry for this org is left unchanged.
                            saveOrgConfig(orgId, new Gson().toJson(data));
                        }

                        Gson gson = new Gson();
                        // selectedOrg must be a JSON object string; if it fails to parse or yields
                        // null, the chain ends in onFailure.
                        Org.DataBean orgBean = gson.fromJson(selectedOrg, Org.DataBean.class);
                        // Only an explicit 1 counts as developer, so null, 0 or 2 all store false.
                        Integer isDeveloper = orgBean.getIsDeveloper();
                        Log.d("TAG", "开发者标志code:" + isDeveloper);
                        // 保存开发者标志
                        SpUtils.put(AppHelper.getApplication(), "isDeveloper", isDeveloper != null && isDeveloper == 1);
                        // 开启调试模式
                        DebugMode.enable(AppConfig.debugOption);
                        // 保存选中的组织
                        saveSelectedOrg(selectedOrg, orgBean.isOpenTest());
                        return orgConfig;
                    }
                })
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrgConfig>() {
                    // Runs on the main thread, only after every earlier step has succeeded.
                    @Override
                    public void accept(OrgConfig orgConfig) throws Exception {
                        // 预先缓存引导页图片
                        try {
                            // Splash caching is best effort: any error here, including a null
                            // provider, is logged and does not stop the login from succeeding.
                            IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
                            JSONObject jsonObject = new JSONObject(provider.getConfig());
                            JSONObject launchConfig = jsonObject.optJSONObject("splashPage");
                            String imageUrl = "";
                            if (launchConfig != null) {
                                imageUrl = launchConfig.optString("backgroundImageUrl");
                            }
                            if (!TextUtils.isEmpty(imageUrl)) {
                                cacheSplashImage(imageUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 记录登录信息
                        ThreadPoolHelper.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a pool thread so that recording does not delay
                                // onSuccess.
                                LoginLogUploader.getInstance().recordLogin(LoginType.ACCOUNT);
                            }
                        });

                        // The list is read from preferences, not taken from this login's
                        // responses.
                        callback.onSuccess(getCachedOrgList());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The callback is notified first, and the stack trace is printed
                        // afterwards.
                        callback.onFailure();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 持久化登录凭证
     */
    private void saveToken(Token.DataBean dataBean) {


        String token = dataBean.getAccessToken();
        // Null tokens are stored as empty strings, so readers of these keys never get null.
        SpUtils.put(AppHelper.getApplication(), "login_token", token == null ? "" : token);
        String refreshToken = dataBean.getRefreshToken();
        SpUtils.put(AppHelper.getApplication(), "refreshToken", refreshToken == null ? "" : refreshToken);
        long expiry = dataBean.getTokenExp();
        // A missing expiry (0) is replaced with defaultTokenExpiry(), while the refresh expiry
        // below is stored as given, even when it is 0.
        SpUtils.put(AppHelper.getApplication(), "login_token_timestamp", expiry == 0 ? defaultTokenExpiry() : expiry);
        long refreshExpiry = dataBean.getRefreshTokenExp();
        SpUtils.put(AppHelper.getApplication(), "refreshToken_timestamp", refreshExpiry);
    }


    /**
     * 持久化选中的组织节点
     *
     * @param selectedOrg 选中的组织节点json
     * @param openTest    是否是测试组织
     */
    private void saveSelectedOrg(String selectedOrg, boolean openTest) {
        String field = "login_user_selected_org";
        // Test organizations use their own key, e.g. "login_user_selected_orgtest", which keeps
        // test and normal selections apart.
        if (openTest) {
            field += "test";
        }
        SpUtils.put(AppHelper.getApplication(), field, selectedOrg);
    }

    /**
     * 缓存引导页图片
     */
    private void cacheSplashImage(String url) {
        // Downloads the image as a file through Glide only to fill its cache; onResourceReady is
        // empty, so the file is not used here.
        GlideApp.with(AppHelper.getApplication())
                .asFile()
                .load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> transition) {

                    }
                });
    }

    /**
     * 持久化委办局配置参数
     *
     * @param orgId      组织id
     * @param orgConfig  组织配置json
     */
    public void saveOrgConfig(String orgId, String orgConfig) {
        // 适配测试模式
        String fieldKey = "login_org_config";
        // Uses the same key choice as getOrgConfigVersion, based on the stored flag rather than
        // the org bean's isOpenTest.
        if ((boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false)) {
            fieldKey = "login_org_config" + "test";
        }
        String orgConfigsJson = "" + SpUtils.get(AppHelper.getApplication(), fieldKey, "");
        JSONObject jsonObject = null;
        try {
            // Adds or replaces only this orgId's entry and keeps the other organizations' entries.
            // If the stored text is empty or unparsable, this throws before put and jsonObject
            // stays null.
            jsonObject = new JSONObject(orgConfigsJson);
            jsonObject.put(orgId, new JSONObject(orgConfig));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts a fresh map holding just this org. If orgConfig itself is not valid JSON, the put
        // above fails after the map was parsed, and the old map is written back unchanged.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put(orgId, new JSONObject(orgConfig));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SpUtils.put(AppHelper.getApplication(), fieldKey, jsonObject.toString());
    }
}
