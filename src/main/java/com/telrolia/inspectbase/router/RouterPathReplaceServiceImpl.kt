/*
 * Rewrites ARouter paths through BaseRouterMap.fragmentPathMap before navigation resolves them.
 * forString and forUri return the mapped value on a hit and their input otherwise, and log each
 * mapping they apply.
 */
package com.telrolia.inspectbase.router

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.orhanobut.logger.Logger

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.PathReplaceService

@Route(group = "GenericInspectBase", path = "/base/service/replace")
class RouterPathReplaceServiceImpl : PathReplaceService {
    override fun init(context: Context?) {

    }

    override fun forString(path: String?): String {
        // A null or empty path yields an empty string rather than null, because the override
        // returns a non-null String.
        return if (!TextUtils.isEmpty(path)) {
            val baseRouterMap = BaseRouterMap
            if (baseRouterMap.fragmentPathMap.containsKey(path)) {
                Logger.d("fragment路由地址映射" + path + "-->" + baseRouterMap.fragmentPathMap[path].toString())
                // A key that maps to null falls back to the original path.
                baseRouterMap.fragmentPathMap[path] ?: path!!
            } else path!!
        } else ""
    }

    override fun forUri(uri: Uri?): Uri {
        // A null Uri becomes Uri.EMPTY. Scheme, host and query of a matched Uri are kept by
        // buildUpon.
        return if (uri != null) {
            val baseRouterMap = BaseRouterMap
            // The lookup uses only the Uri path, and on a hit only the path is replaced by the
            // mapped string.
            if (baseRouterMap.fragmentPathMap.containsKey(uri.path)) {
                Logger.d("fragment路由地址映射" + uri.path + "-->" + baseRouterMap.fragmentPathMap[uri.path].toString())
                uri.buildUpon().path(baseRouterMap.fragmentPathMap[uri.path]).build()
            } else uri
        } else Uri.EMPTY
    }

}
