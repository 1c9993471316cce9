/*
 * Lists the permissions this app requests, each with a display name, the system's description, the
 * app's stated purpose and whether it is currently granted. onCreate shows a notice dialog, then
 * initView finds the back button and RecyclerView, then initData walks
 * AppHelper.getRequestedPermissions(), drops entries with no system description, and builds
 * PermissionItem rows from the system text plus three lookups: getPermissionName and
 * getPermissionDesc map exact permission strings to fixed texts, and getPermissionStatus checks
 * the grant state. Tapping a row opens the app settings through PermissionAdapter; the back button
 * closes the screen.
 */
package com.telrolia.module_me.permission;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.module_me.R;
import com.telrolia.widget.view.AlphaImageButton;

import java.util.ArrayList;
import java.util.List;

public class PermissionListActivity extends BaseActivity {

    /**
     * Set in initView and used by initData, so initView must run first.
     */
    private RecyclerView permissionList;
    /**
     * Rows for the adapter; a new list is built on each initData call.
     */
    private List<PermissionItem> permissions;
    private PermissionAdapter adapter;
    private AlphaImageButton backButton;

    /**
     * Builds the rows in the order AppHelper.getRequestedPermissions() returns them.
     */
    private void initData() {
        permissions = new ArrayList<>();
        for (PermissionInfo info : AppHelper.getRequestedPermissions()) {
            // The system description may be null or empty; it decides below whether the permission
            // gets a row at all.
            CharSequence labelSequence = info.loadDescription(getPackageManager());
            info.loadLabel(getPackageManager());

            // TextUtils.isEmpty is true for both null and an empty string, so a requested
            // permission the system has no description for is left out of the list entirely, even
            // when the name and purpose maps know it.
            if (!TextUtils.isEmpty(labelSequence)) {
                // Argument order matters: name label, system description, app purpose, status;
                // PermissionItem keeps them as name, description, situation and grant, which the
                // adapter binds to the matching views. For android.permission.CAMERA, say, the row
                // gets the CAMERA label from getPermissionName, the purpose text from
                // getPermissionDesc and a status from getPermissionStatus.
                permissions.add(new PermissionItem(
                        getPermissionName(info.name),
                        labelSequence == null ? "" : labelSequence.toString(),
                        getPermissionDesc(info.name),
                        getPermissionStatus(info.name)
                ));
            }
        }
        // Built once the list is complete, so the first layout already shows every row without a
        // notify call.
        adapter = new PermissionAdapter(permissions);
        permissionList.setLayoutManager(new LinearLayoutManager(this));
        permissionList.setAdapter(adapter);
    }

    private void initView() {
        backButton = findViewById(R.id.btnPermissionListBack);
        permissionList = findViewById(R.id.rvPermissionList);
        // Back just finishes the activity; nothing is saved.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks against the application context and returns one of two fixed labels: the first when
     * checkSelfPermission reports PERMISSION_GRANTED, the second for any other result. Status is
     * read only while building rows in onCreate, so a change made in the settings page shows only
     * after the activity is created again.
     */
    private String getPermissionStatus(String name) {
        boolean permissionGrant = androidx.core.content.ContextCompat.checkSelfPermission(AppHelper.getApplication(), name) == PackageManager.PERMISSION_GRANTED;
        return permissionGrant ? "已授权" : "未授权";
    }

    /**
     * Maps an exact permission string to a fixed display label; any string not listed, for example
     * android.permission.NFC, falls through and is returned unchanged.
     */
    private String getPermissionName(String name) {
        String ret = name;
        switch (name) {
            case "android.permission.INTERNET":
                ret = "网络访问(INTERNET)";
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
                ret = "读取存储空间内容(READ_EXTERNAL_STORAGE)";
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                ret = "写入数据存储空间(WRITE_EXTERNAL_STORAGE)";
                break;
            case "android.permission.READ_PHONE_STATE":
                ret = "读取设备状态(READ_PHONE_STATE)";
                break;
            case "android.permission.CAMERA":
                ret = "访问相机(CAMERA)";
                break;
            case "android.permission.CALL_PHONE":
                ret = "拨打电话(CALL_PHONE)";
                break;
            case "android.permission.ACCESS_WIFI_STATE":
                ret = "查看WIFI状态(ACCESS_WIFI_STATE)";
                break;
            case "android.permission.CHANGE_WIFI_STATE":
                ret = "改变WIFI状态(CHANGE_WIFI_STATE)";
                break;
            case "android.permission.ACCESS_NETWORK_STATE":
                ret = "查看网络状态(ACCESS_NETWORK_STATE)";
                break;
            case "android.permission.BLUETOOTH":
                ret = "蓝牙(BLUETOOTH)";
                break;
            case "android.permission.BLUETOOTH_ADMIN":
                ret = "蓝牙设置(BLUETOOTH_ADMIN)";
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
                ret = "查找位置(ACCESS_FINE_LOCATION)";
                break;
            case "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS":
                ret = "定位辅助(ACCESS_LOCATION_EXTRA_COMMANDS)";
                break;
            case "android.permission.ACCESS_COARSE_LOCATION":
                ret = "获取位置信息(ACCESS_COARSE_LOCATION)";
                break;
            case "android.permission.REQUEST_INSTALL_PACKAGES":
                ret = "安装应用(REQUEST_INSTALL_PACKAGES)";
                break;
            case "android.permission.FOREGROUND_SERVICE":
                ret = "前台服务(FOREGROUND_SERVICE)";
                break;
            case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                ret = "忽略电池优化(REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)";
                break;
            case "android.permission.DISABLE_KEYGUARD":
                ret = "屏幕常亮(DISABLE_KEYGUARD)";
                break;
            case "android.permission.WAKE_LOCK":
                ret = "阻止设备休眠(WAKE_LOCK)";
                break;
            case "android.permission.BODY_SENSORS":
                ret = "传感器数据(BODY_SENSORS)";
                break;
            case "android.permission.GET_TASKS":
                ret = "任务列表(GET_TASKS)";
                break;
            case "android.permission.SYSTEM_ALERT_WINDOW":
                ret = "悬浮窗(SYSTEM_ALERT_WINDOW)";
                break;
            case "android.permission.RECORD_AUDIO":
                ret = "录音(RECORD_AUDIO)";
                break;
            case "android.permission.VIBRATE":
                ret = "手机震动";
                break;
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                ret = "后台定位(ACCESS_BACKGROUND_LOCATION)";
                break;
            case "android.permission.ACCESS_MEDIA_LOCATION":
                ret = "媒体文件位置信息(ACCESS_MEDIA_LOCATION)";
                break;
        }
        return ret;
    }

    /**
     * Maps a permission to the app's stated purpose for it, with the same fallback to the raw
     * string as getPermissionName. Several cases share one text by falling through, such as the
     * two Bluetooth permissions and the fine and coarse location permissions. The two switches are
     * independent, so a new permission needs an entry in each or one column shows the raw name.
     */
    private String getPermissionDesc(String name) {
        String ret = name;
        switch (name) {
            case "android.permission.INTERNET":
                ret = "网络访问基础权限";
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
                ret = "读取下载的应用更新包、临时文件等";
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                ret = "存储下载的更新包，临时文件等";
                break;
            case "android.permission.READ_PHONE_STATE":
                ret = "友盟消息推送获取设备ID";
                break;
            case "android.permission.CAMERA":
                ret = "用于扫码、巡查问题上报等";
                break;
            case "android.permission.CALL_PHONE":
                ret = "拨打电话给相关负责人";
                break;
            case "android.permission.ACCESS_WIFI_STATE":
                ret = "获取WIFI状态";
                break;
            case "android.permission.CHANGE_WIFI_STATE":
                ret = "判断当前是否已经连接WIFI";
                break;
            case "android.permission.ACCESS_NETWORK_STATE":
                ret = "用于判断当前设备是否已经连接互联网";
                break;
            case "android.permission.BLUETOOTH":
            case "android.permission.BLUETOOTH_ADMIN":
                ret = "友盟推送请求权限";
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                ret = "1.水情、雨情、天气预报等获取定位信息，2.巡查模块获取定位信息";
                break;
            case "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS":
                ret = "增加定位准确度";
                break;
            case "android.permission.REQUEST_INSTALL_PACKAGES":
                ret = "安装应用更新包";
                break;
            case "android.permission.FOREGROUND_SERVICE":
                ret = "前台定位服务";
                break;
            case "android.permission.BODY_SENSORS":
                ret = "提升定位准确度";
                break;
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                ret = "巡查时实时获取定位信息";
                break;
            case "android.permission.ACCESS_MEDIA_LOCATION":
                ret = "巡查问题上报";
                break;
            case "android.permission.SYSTEM_ALERT_WINDOW":
                ret = "错误排查依赖权限";
                break;
            case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
            case "android.permission.GET_TASKS":
                ret = "提升app稳定性";
                break;
            case "android.permission.RECORD_AUDIO":
                ret = "用于巡查问题上报";
                break;
            case "android.permission.DISABLE_KEYGUARD":
                ret = "处理重要任务时防止屏幕熄灭";
                break;
            case "android.permission.WAKE_LOCK":
                ret = "处理重要任务时防止程序异常退出";
                break;
            case "android.permission.VIBRATE":
                ret = "扫码成功提醒";
                break;
        }
        return ret;
    }

    /**
     * setContentView must come before initView, whose findViewById calls need the inflated layout,
     * and initView must come before initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_list);
        // The notice is requested each time the screen is created; onCreate carries on and builds
        // the list in the same call.
        showMsgDialog("1.为保障产品功能实现与安全稳定运行的目的，我们可能会申请或使用操作系统的相关权限。\n" +
                "2.为保障您的知情权，我们通过列表将产品可能申请、使用的相关操作系统权限进行展示，您可以根据实际需要对相关权限进行管理。\n" +
                "3.根据产品的升级,申请、使用权限的类型与目的可能会有变动，我们将及时根据这些变动对列表进行调整，以确保您及时获悉权限的申请与使用情况。\n" +
                "4.请您知悉，我们为业务与产品的功能与安全需要，我们可能也会使用第三方SDK,这些第三方也可能会申请或使用相关操作系统权限。");
        initView();
        initData();
    }
}
