/*
 * Scans a QR code and acts on the text it holds. Once the camera permission is granted, a
 * CustomScanFragment is added and passes decoded text back through onScanResult. handleScanResult
 * splits that text into a URL and query pairs. A network URL whose pkg equals this app's package
 * and whose type is scanLogin sends its qrcodeId to QrCodePresenter. Other network URLs open in
 * the shared web page, and a matching pkg with another type, or text that is not a network URL, is
 * toasted as an error. The presenter answers through QrCodeView, and each of these paths ends with
 * finish().
 */
package com.telrolia.module_notification.qrcode;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.module_notification.R;
import com.telrolia.scankit.CustomScanFragment;
import com.telrolia.scankit.listener.OnScanListener;
import com.telrolia.util.AppUtil;
import com.telrolia.util.StatusBarUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码
 */
@Route(path = "/notification/qrcode")
public class QrCodeActivity extends BaseActivity<QrCodePresenter> implements QrCodeView, OnScanListener {
    @Override
    public void showScanError(String errorContent) {
        // The error text goes to the scan-error route, and finish() removes this screen, so going
        // back from the error page skips the scanner.
        Bundle bundle = new Bundle();
        bundle.putString("errorContent", errorContent);
        ARouter.getInstance().build("/notification/scanerror").with(bundle).navigation();
        finish();
    }

    @Override
    public void openConfirm(String token) {
        // The qrcodeId the server accepted is passed on under the key "token" to the confirm
        // route.
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        ARouter.getInstance().build("/notification/confirm").with(bundle).navigation();
        finish();
    }

    @Override
    public void onScanResult(String result) {
        handleScanResult(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setTranslucent(this);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_custom);
        // The presenter must be attached before openScanner runs, because a scan result can reach
        // mPresenter.confirmLogin through handleScanLogin.
        mPresenter = new QrCodePresenter();
        mPresenter.attachView(this);
        openScanner();
    }

    /**
     * 处理扫描出的数据
     *
     * @param token token
     */
    private void handleScanResult(String token) {
        // Spaces are stripped first, so a URL with stray spaces still passes isNetworkUrl and
        // splits cleanly; error toasts show this stripped text.
        token = token.replaceAll(" ", "");
        Map<String, Object> params = new HashMap<>();

        // The text is split on every '?': index 0 is the URL and index 1 is the query up to any
        // second '?'; later pieces are ignored.
        String[] tokenStr = token.split("\\?");
        //第一个参数一定是URL
        params.put("url", tokenStr[0]);
        //校验是否是URL
        if (URLUtil.isNetworkUrl(token)) {
            //如果只有一个参数，token不符合二维码的格式
            if (tokenStr.length == 1) {
                //用普通网页打开
                openWebPage((String) params.get("url"));
            } else {
                //有两个参数
                String[] httpParamsStr = tokenStr[1].split("&");
                // Each pair becomes one map entry: "a=b" gives a→b, "a" gives a→"" and "a=b=c"
                // keeps only b. A repeated key keeps its last value, and a key named url replaces
                // the base URL stored above.
                for (String param : httpParamsStr) {
                    String[] str = param.split("=");
                    params.put(str[0], str.length > 1 ? str[1] : "");
                }
                //获取本地ApplicationId
                String applicationId = getPackageName();
                //包名验证
                if (params.containsKey("pkg") && applicationId.equals(params.get("pkg"))) {
                    //扫码授权登录
                    if ("scanLogin".equals(params.get("type"))) {
                        // Example: a network URL followed by ?pkg=P&type=scanLogin&qrcodeId=42,
                        // with P equal to getPackageName(), arrives here as handleScanLogin("42");
                        // with any other pkg, or none, the same URL opens as a web page instead.
                        handleScanLogin((String) params.get("qrcodeId"));
                    } else {
                        // Here pkg matches but type is not scanLogin, so the whole stripped text
                        // is shown as the error.
                        showErrorAndFinish(token);
                    }
                } else {
                    //有参数但参数不符合规定的规则，则用普通网页打开
                    openWebPage((String) params.get("url"));

                }
            }
        } else {
            // isNetworkUrl tests the whole stripped text for an http or https scheme, so anything
            // else is reported rather than opened.
            showErrorAndFinish(token);
        }
    }

    private void openScanner() {
        // Asks for the camera runtime permission. The scanner fragment is created only on grant,
        // and a denial shows the settings dialog instead of a camera.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        CustomScanFragment customScanFragment = new CustomScanFragment();

                        Bundle args = new Bundle();
                        // Caller extras configure the fragment: showAlbum defaults to true and
                        // scanColor to the theme colour when the extra is absent.
                        args.putBoolean("showAlbum", getIntent().getBooleanExtra("showAlbum", true));
                        //如果没有设置扫码颜色，则取主题色
                        args.putInt("scanColor", getIntent().getIntExtra("scanColor", ContextCompat.getColor(AppHelper.getApplication(), R.color.theme_color)));
                        customScanFragment.setArguments(args);
                        // Decoded text comes back through onScanResult on this activity.
                        customScanFragment.setOnScanListener(QrCodeActivity.this);

                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.fmContainer, customScanFragment, null)
                                .commit();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showPermissionDenied();
                    }
                })
                .start();
    }

    private void retryCameraPermission() {
        // Opens the permission settings screen. On return, openScanner runs the full permission
        // check again, so a permission that is still denied brings the dialog back.
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        openScanner();
                    }
                })
                .start();
    }

    /**
     * 跳转到公用的H5界面
     */
    private void openWebPage(String url) {
        // Callers pass the text before the first '?', unless a url query key replaced it, so the
        // shared web route usually gets the URL without its query.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ARouter.getInstance().build("/base/web").with(bundle).navigation();
        finish();
    }

    /**
     * 校验qrcodeId并请求确认授权
     */
    private void handleScanLogin(String token) {
        Log.e("qrcode", "token str received");
        // A missing or empty qrcodeId stops here with a fixed message, so only a non-empty id
        // reaches the server.
        if (TextUtils.isEmpty(token)) {
            showErrorAndFinish("缺少qrcodeId，请联系管理员！");
            return;
        }
        mPresenter.confirmLogin(token);
    }

    private void showErrorAndFinish(String e) {
        // Toasts the message and closes the scanner without opening another screen.
        showToast(e);
        finish();
    }

    private void showPermissionDenied() {
        final MessageDialog dialog = new MessageDialog();
        // The app name is given for both format arguments of the denial text; the first button
        // closes the scanner and the second goes to settings through retryCameraPermission.
        dialog
                .setMessage(String.format(getString(R.string.base_camera_permission_denied_tips), AppUtil.getAppName(this), AppUtil.getAppName(this)))
                .setButtonTexts(getString(R.string.base_btn_text_denied_cancel), getString(R.string.base_btn_text_denied_setting))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        retryCameraPermission();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }
}
