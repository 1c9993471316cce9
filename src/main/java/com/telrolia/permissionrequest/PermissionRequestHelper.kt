/*
 * Wraps PermissionX so a fragment can ask for a list of runtime permissions with two callbacks
 * instead of running the request flow itself. The public requestPermissions handles an empty list
 * at once. Otherwise it gets a PermissionMediator and runs the private overload, which chains the
 * permissions, a rationale dialog for denials that can still be explained, a go-to-settings
 * dialog, and the final result. Both dialogs are RationaleDialog; the settings one names the app
 * and the denied permission groups built by buildDenyTips. dispatchResult then calls exactly one
 * of the two callbacks.
 */
package com.telrolia.permissionrequest

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.telrolia.permissionrequest.dialog.RationaleDialog
import com.permissionx.guolindev.PermissionMediator
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

/**
 *  对PermissionX框架进行统一封装
 */
object PermissionRequestHelper {

    /**
     * Returns null for anything that is neither a Fragment nor a FragmentActivity; the caller then
     * skips the request.
     */
    private fun getPermissionBuilder(any: Any): PermissionMediator?{
        return if(any is Fragment){
            PermissionX.init(any)
        }else if(any is FragmentActivity){
            PermissionX.init(any)
        }else{
            null
        }
    }

    /**
     * The context is used only to build the dialogs; the chain must end with request, which starts
     * the flow and later delivers the outcome.
     */
    private fun requestPermissions(
        context: Context,
        permissionBuilder: PermissionMediator,
        requestPermissionArray: List<String>,
        permissionAllGrated: (grantedPermissions: List<String>) -> Unit,
        permissionDeny: (deniedPermissions: List<String>) -> Unit
    ) {
        // onExplainRequestReason runs for permissions that were denied but can still be asked for
        // again; onForwardToSettings runs for ones the system will no longer prompt for.
        permissionBuilder
            .permissions(requestPermissionArray)
            .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                /*弹窗解释为什么应该给予权限*/
                showRationale(context, scope, deniedList)
            }
            .onForwardToSettings { scope: ForwardScope, deniedList: List<String> ->
                /*设置页面仍然没有特定的权限*/
                showForwardToSettings(context, scope, deniedList)
            }
            .request { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
                dispatchResult(
                    permissionAllGrated,
                    permissionDeny,
                    allGranted,
                    grantedList,
                    deniedList
                )
            }
    }

    private fun showRationale(context: Context, scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(
            RationaleDialog(
                context,
                "权限申请",
                "为了更好的为您提供服务，请允许我们所申请的权限！",
                deniedList
            )
        )
    }

    /**
     * Maps denied permissions to fixed group labels in the order location, phone, camera,
     * microphone, storage, joined by commas; duplicates and permissions outside these groups add
     * nothing. Example: [CAMERA, READ_PHONE_STATE, CAMERA] gives 电话,相机 once the trailing comma is
     * dropped, and adding WRITE_EXTERNAL_STORAGE gives 电话,相机,存储. An empty or unmatched list gives
     * an empty string.
     */
    private fun buildDenyTips(list: List<String>): String {
        val stringBuilder = StringBuilder()
        var isNeedLocation = false
        var isNeedPhone = false
        var isNeedCamera = false
        var isNeedMicroPhone = false
        var isNeedStorage = false
        for (permission in list) {
            when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION -> {
                    isNeedLocation = true
                }
                Manifest.permission.READ_PHONE_STATE -> {
                    isNeedPhone = true
                }
                Manifest.permission.CAMERA -> {
                    isNeedCamera = true
                }
                Manifest.permission.RECORD_AUDIO -> {
                    isNeedMicroPhone = true
                }
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    isNeedStorage = true
                }
            }
        }
        if (isNeedLocation) {
            stringBuilder.append("定位")
            stringBuilder.append(",")
        }
        if (isNeedPhone) {
            stringBuilder.append("电话")
            stringBuilder.append(",")
        }
        if (isNeedCamera) {
            stringBuilder.append("相机")
            stringBuilder.append(",")
        }
        if (isNeedMicroPhone) {
            stringBuilder.append("麦克风")
            stringBuilder.append(",")
        }
        if (isNeedStorage) {
            /* 如果需要存储，那么逗号就不需要了*/
            stringBuilder.append("存储")
        } else if (stringBuilder.isNotEmpty()) {
            /*去除最后一个","*/
            stringBuilder.deleteCharAt(stringBuilder.lastIndex)
        }
        return stringBuilder.toString()
    }

    private fun showForwardToSettings(context: Context, scope: ForwardScope, deniedList: List<String>) {
        // Reads the app's own label so the message can point the user to this app's entry in
        // system settings.
        val pkName = context.packageName
        val pkManager = context.packageManager
        val info = pkManager.getApplicationInfo(pkName, 0)
        val appName = info.loadLabel(pkManager).toString()
        val permission = buildDenyTips(deniedList)
        val reason = "为了更好的为您提供服务，请前往设置->应用->$appName" + "开启${permission}权限！"
        scope.showForwardToSettingsDialog(
            RationaleDialog(
                context,
                "权限申请",
                reason,
                deniedList
            )
        )
    }



    /**
     * On full grant the granted list is passed on; otherwise only the denied list reaches
     * permissionDeny and the granted part is not reported.
     */
    private fun dispatchResult(
        permissionAllGrated: (grantedPermissions: List<String>) -> Unit,
        permissionDeny: (deniedPermissions: List<String>) -> Unit,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ){
        if (allGranted) {
            permissionAllGrated(grantedList)
        } else {
            permissionDeny(deniedList)
        }
    }

    fun requestPermissions(
        fragment: Fragment,
        requestPermissionList: List<String>,
        permissionAllGrated: (grantedPermissions: List<String>) -> Unit,
        permissionDeny: (deniedPermissions: List<String>) -> Unit
    ) {
        // An empty request counts as all granted and calls back at once with an empty list,
        // without involving PermissionX.
        if(requestPermissionList.isNotEmpty()){
            getPermissionBuilder(fragment)?.let {
                requestPermissions(
                    fragment.requireContext(),
                    it,
                    requestPermissionList,
                    permissionAllGrated,
                    permissionDeny
                )
            }
        }else{
            permissionAllGrated(emptyList())
        }
    }
}
