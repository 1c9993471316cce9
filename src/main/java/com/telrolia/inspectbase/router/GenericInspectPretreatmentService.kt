/*
 * Checks every ARouter navigation before it runs and decides whether it goes ahead. onPretreatment
 * hands any postcard with a non-empty path to dealRoute. dealRoute first maps the path through
 * BaseRouterMap.pagePathMap, then lets passRoute send two generic pages elsewhere based on the
 * inspectType extra. Any replacement navigation copies the original extras and uses greenChannel,
 * so it skips interceptors. Returning false cancels the original request.
 */
package com.telrolia.inspectbase.router

import android.content.Context
import android.text.TextUtils

import com.orhanobut.logger.Logger

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.telrolia.inspectbase.const_.InspectTypeCode

@Route(path = "/generic/pretreatment")
class GenericInspectPretreatmentService : PretreatmentService {
    override fun onPretreatment(context: Context?, postcard: Postcard?): Boolean {
        // A null postcard or an empty path returns true, so ARouter continues unchanged.
        return if (postcard != null && !TextUtils.isEmpty(postcard.path)) {
            dealRoute(postcard)
        } else {
            true
        }
    }

    override fun init(context: Context?) {

    }

    /**
     * 处理路由请求
     */
    private fun dealRoute(postcard: Postcard): Boolean {
        val realPath = getRealPath(postcard.path)
        val passRoute = passRoute(realPath, postcard)
        // If a page path was remapped and passRoute accepts it, the mapped path is opened here and
        // false stops the unmapped request, so only one page opens. If passRoute already
        // redirected, it returned false and this branch is skipped.
        if (passRoute && realPath != postcard.path) {
            ARouter.getInstance().build(realPath).with(postcard.extras).greenChannel().navigation()
            return false
        }
        return passRoute
    }

    /**
     * 判断页面是否放行
     */
    private fun passRoute(realPath: String, originPostcard: Postcard): Boolean {
        // /inspect/page is always replaced. The device type goes to the device page and the
        // project type to the project page. Any other inspectType, including a missing one, goes
        // to the trajectory page.
        if (realPath == "/inspect/page") {
            val type = originPostcard.extras.get("inspectType")
            if (type == InspectTypeCode.CODE_DEVICE.code) {
                ARouter.getInstance().build("/inspect/device/page")
                    .with(originPostcard.extras).greenChannel().navigation()
            } else if (type == InspectTypeCode.CODE_PROJECT.code) {
                ARouter.getInstance().build("/inspect/project/page")
                    .with(originPostcard.extras).greenChannel().navigation()
            } else {
                ARouter.getInstance().build("/inspect/trajectory/page")
                    .with(originPostcard.extras).greenChannel().navigation()
            }
            return false
        }
        // /temporary/detail/page is redirected only for the device type; other types fall through
        // to true and open the original path.
        if (realPath == "/temporary/detail/page") {
            val type = originPostcard.extras.get("inspectType")
            if (type == InspectTypeCode.CODE_DEVICE.code) {
                ARouter.getInstance().build("/device/temporary/detail")
                    .with(originPostcard.extras).greenChannel().navigation()
                return false
            }
        }
        return true
    }

    /**
     * 获取真实的路径
     */
    private fun getRealPath(fakePath: String): String {
        // Paths that are not in pagePathMap, or that map to null, are returned unchanged.
        var path = fakePath
        val baseRouterMap = BaseRouterMap
        if (baseRouterMap.pagePathMap.containsKey(fakePath)) {
            Logger.d("路由地址映射" + fakePath + "-->" + baseRouterMap.pagePathMap[fakePath].toString())
            path = baseRouterMap.pagePathMap[fakePath] ?: fakePath
        }
        return path
    }
}
