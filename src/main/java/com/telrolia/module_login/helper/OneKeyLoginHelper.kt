/*
 * Sets up the UMVerify one-key login page for one activity. configureAuthUi registers the click
 * listener, replaces earlier custom views with an "other login" text link, and sets the page style
 * and privacy terms. The link opens the /login/entry route and closes the page. release later
 * clears the listeners and view configs registered there. Both methods act on the same
 * umVerifyHelper, so release should follow configureAuthUi once the page is no longer needed. The
 * custom view is built with the activity as its context, which ties its lifetime to this helper.
 */
package com.telrolia.module_login.helper

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.telrolia.ecloudbase.common.AppConfig
import com.telrolia.ecloudbase.common.AppHelper
import com.telrolia.module_login.R
import com.telrolia.util.DensityUtil
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAuthRegisterViewConfig
import com.umeng.umverify.view.UMAuthUIConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * 一键登录工具类
 */
class OneKeyLoginHelper(private val activity: Activity, private val umVerifyHelper: UMVerifyHelper) {

    /**
     * msg is parsed as JSON before the code is matched. A JSONException from a malformed msg is
     * caught here, so the SDK click callback never sees it.
     */
    private fun handleLoginResult(code: String?, context: Context?, msg: String) {
        try {
            val data = JSONObject(msg)
            when (code) {
                "700001" -> {
                }
                "700002" -> {
                }
                "700004" -> {
                }
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * Opening the regular login route first and then quitting the SDK page leaves the user on the
     * normal login screen.
     */
    private fun navigateToLogin(helper: OneKeyLoginHelper, context: Context) {
        ARouter.getInstance().build("/login/entry").navigation()
        helper.umVerifyHelper.quitLoginPage()
    }

    /**
     * Builds a horizontally centred TextView, 50dp high with wrapped width, pushed down from the
     * top of its RelativeLayout parent. offsetY is in dp and converted with DensityUtil.dp2px, so
     * configureAuthUi's 350f gives a 350dp top margin.
     */
    private fun createOtherLoginView(offsetY: Float): View {
        val mOtherLoginView = TextView(activity)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(AppHelper.getApplication(), 50f))
        layoutParams.setMargins(0, DensityUtil.dp2px(AppHelper.getApplication(), offsetY), 0, 0)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        mOtherLoginView.setText(R.string.login_other_login_text)
        mOtherLoginView.setTextColor(ResourcesCompat.getColor(AppHelper.getApplication().resources, R.color.theme_color, null))
        mOtherLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        mOtherLoginView.layoutParams = layoutParams
        return mOtherLoginView
    }

    /**
     * 设置一键登录界面
     *
     * @param isPrivacyState 隐私协议勾选框是否默认勾选
     */
    fun configureAuthUi(isPrivacyState: Boolean) {
        // SDK登录点击登录按钮事件回调
        umVerifyHelper.setUIClickListener { code: String?, context, msg: String ->
            handleLoginResult(code, context, msg)
        }
        //删除授权页面自定义控件
        umVerifyHelper.removeAuthRegisterXmlConfig()
        // The earlier XML and view configs are removed before adding, so repeated calls do not
        // stack a second "switch_msg" view.
        umVerifyHelper.removeAuthRegisterViewConfig()
        // Tapping this view calls navigateToLogin with the context supplied by the SDK.
        val otherLoginConfig = UMAuthRegisterViewConfig.Builder()
            .setView(createOtherLoginView(350f))
            .setRootViewId(0)
            .setCustomInterface { context ->
                navigateToLogin(this, context)
            }.build()
        //添加其他登录方式视图自定义控件
        umVerifyHelper.addAuthRegistViewConfig("switch_msg", otherLoginConfig)
        // Sets a white status bar, a 100x100 launcher logo, the button text and background, and
        // hides the switch-account option and the nav bar. The privacy line joins vendor terms in
        // 《》 with the two AppConfig agreements. isPrivacyState sets whether the checkbox starts
        // checked.
        umVerifyHelper.setAuthUIConfig(
            UMAuthUIConfig.Builder()
                .setStatusBarColor(Color.WHITE) // 状态栏颜色
                .setLightColor(true) // 状态栏颜色是否深色
                .setLogoImgDrawable(ResourcesCompat.getDrawable(activity.resources, R.mipmap.app_launcher, null)) // logo
                .setLogoHeight(100) // logo高度
                .setLogoWidth(100) // logo宽度
                .setSloganTextSize(10) // slogan字体大小
                .setSloganOffsetY(160) // slogan相对屏幕顶部偏移
                .setLogBtnText("本机号码一键登录") // 文字按钮文字
                .setLogBtnBackgroundDrawable(ResourcesCompat.getDrawable(activity.resources, R.drawable.reservior_login_btn_background, null)) // 文字按钮背景
                .setSwitchAccHidden(true) // 隐藏切换账号按钮
                .setPrivacyState(isPrivacyState) // 协议勾选框默认状态
                .setPrivacyBefore("已阅读并同意") // 隐私栏前置文字
                .setVendorPrivacyPrefix("《") // 隐私条款name前缀
                .setVendorPrivacySuffix("》") // 隐私条款name后缀
                .setProtocolAction("com.telrolia.web.policyWeb") // 隐私条款跳转
                .setCheckedImgDrawable(ResourcesCompat.getDrawable(activity.resources, R.mipmap.login_agree, null)) // 选中时背景
                .setUncheckedImgDrawable(ResourcesCompat.getDrawable(activity.resources, R.mipmap.login_disagree, null)) // 未选中时背景
                .setAppPrivacyTwo("《隐私政策》", AppConfig.privacyPolicyUrl)   //自定义App二级隐私协议
                .setAppPrivacyThree("《服务协议》", AppConfig.serviceContractUrl)   //自定义App三级隐私协议
                .setLogBtnToastHidden(false) // 一键登录按钮不可用时是否显示Toast
                .setNavHidden(true)  // 是否隐藏导航栏
                .create()
        )
    }

    /**
     * 释放资源
     */
    fun release() {
        // 移除授权登录页监听
        umVerifyHelper.setAuthListener(null)
        // Clearing the click listener drops the lambda that holds this helper and, through it, the
        // activity.
        umVerifyHelper.setUIClickListener(null)
        //删除授权页面自定义控件
        umVerifyHelper.removeAuthRegisterXmlConfig()
        // The removed view config holds the TextView built with the activity context.
        umVerifyHelper.removeAuthRegisterViewConfig()
    }
}
