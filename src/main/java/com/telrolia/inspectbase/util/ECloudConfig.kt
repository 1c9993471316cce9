/*
 * Reads the inspector's identity and the patrol settings from the account provider, and converts
 * map points and locations to and from the JSON records stored for trajectories. The provider is
 * looked up once through ARouter when the object is created. Each getter checks it first: when it
 * is null, the getters return fixed engineering-mode values, or -1 for the two minimum settings.
 * Otherwise they parse the provider's JSON strings: the selected organisation for identity and the
 * "patrol" block of the config for settings. The two location converters use matching keys
 * ("lttd", "lgtd", "type", "speed", "accuracy"), so their output can be read back.
 */
package com.telrolia.inspectbase.util

import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.telrolia.ecloudbase.iprovider.IAccountProvider
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.util.DateUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 读取ecloud账号与巡查配置
 *
 */
object ECloudConfig {

    /**
     * The values are put into the object inside try/catch, so a JSONException only prints a stack
     * trace and the caller still gets the object, possibly without some keys.
     */
    private fun getDebugConfigObj(): JSONObject {
        return JSONObject()
            .apply {
                try {
                    put("baseUrl", GenericInspect.inspectBaseUrl)
                    put("map_lat", 22.29277777)
                    put("map_lng", 111.92805555)//轨迹中可能会存在的坐标点，用来定位地图
                    put("loc_accuracy", 200) // 最小定位精确度
                    put("max_speed", 20) // 最大速度
                    put("min_speed", 0.5) // 最小速度
                    put("min_distance", 5)
                    put("min_inspect_time", 10) // 最少巡查时间
                    put("min_inspect_distance", 10) // 最少巡查距离
                    put("media_type_enum", 0) // 媒体类型
                    put("media_need_enum", 4) // 媒体标记
                    put("saveLastChoicePoint", true)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
    }


    /**
     * 获取ec的配置
     */
    fun getConfig(): JSONObject? {
        // No provider means engineering mode, so the built-in settings are used instead of a
        // server config.
        if (accountService == null) {
            return getDebugConfigObj()
        }
        try {
            val configJObjStr = accountService?.config
            // This returns only the "patrol" sub-object. It is null when that key is missing. A
            // config string that fails to parse falls through to the final return null.
            if (configJObjStr != null) return JSONObject(configJObjStr).optJSONObject("patrol")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 从ec获取sysId
     *
     */
    val sysId: String get() {
        if (accountService == null) {
            return GenericInspect.debugSysId
        }
        try {
            val selectedOrg = accountService?.selectedOrg
            return selectedOrg?.let {
                // optString gives "" when the organisation JSON has no "sysId" key, so callers
                // cannot tell a missing id from an empty one.
                JSONObject(selectedOrg).optString("sysId")
            } ?: ""
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 从ec获取巡查员电话
     *
     * 工程师模式：返回测试号码
     */
    fun getPhone(): String {
        accountService ?: return "13800000000"
        // With a provider present, a null login phone becomes "" rather than the test number.
        return accountService?.getLoginPhone() ?: ""
    }

    /**
     * 从ec获取巡查员user_id
     *
     * 工程师模式：0ca47c2b-621e-4157-a388-ae33e3ad3f24
     */
    fun getUserId(): String {
        if (accountService == null) return "0ca47c2b-621e-4157-a388-ae33e3ad3f24"
        try {
            val selectedOrg = accountService?.selectedOrg
            return selectedOrg?.let {
                JSONObject(selectedOrg).optString("userId")
            } ?: ""
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 从ec获取巡查员姓名
     *
     * 工程师模式：测试人员
     */
    fun getUserName(): String {
        if (accountService == null) return "测试人员"
        try {
            val selectedOrg = accountService?.selectedOrg
            return selectedOrg?.let {
                JSONObject(selectedOrg).optString("realName")
            } ?: ""
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 从ec后台配置获取 巡查时间的配置
     */
    fun getMinDurationConfig(): Int {
        // -1 means "not configured". It is also returned when there is no patrol config or it
        // fails to parse.
        if (accountService == null) return -1
        try {
            val patrolConfig = getConfig()
            return patrolConfig?.let {
                // In engineering mode the debug config's min_inspect_time is never read, because
                // the null check above returns -1 first.
                it.optInt("min_inspect_time", -1)
            } ?: -1
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * 从ec后台配置中获取 巡查距离配置
     */
    fun getMinDistanceConfig(): Double {
        if (accountService == null) return -1.0
        try {
            val patrolConfig = getConfig()
            return patrolConfig?.let {
                // As with the duration, a patrol block without "min_inspect_distance" yields -1.0.
                it.optDouble("min_inspect_distance", -1.0)
            } ?: -1.0
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return -1.0
    }

    /**
     * 从ec配置中获取baseUrl
     *
     */
    fun getBaseUrl(): String? {
        val baseUrl = getConfig()?.optString("baseUrl")
        // The failure is only logged. The value is still returned: null when there is no patrol
        // config, or "" when the key is absent.
        if (TextUtils.isEmpty(baseUrl)) Logger.d("从ec获取baseurl失败，请先检查ec配置信息!")
        return baseUrl
    }

    fun latLng2JsonObject(latLng: LatLng): JSONObject {
        return JSONObject().apply {
            try {
                // The timestamp is the current time from TrueTimeUtils, not a time carried by the
                // point.
                put("time", DateUtils.format(TrueTimeUtils.getNowDate(), ""))
                put("lttd", latLng.latitude)
                put("lgtd", latLng.longitude)
                // A bare coordinate has no fix data, so type and speed are 0 and accuracy is 25.
                // No "valid" key is written, so reading the record back gives valid = true.
                put("type", 0)
                put("speed", 0)
                put("accuracy", 25)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun aMapLocationToLatLng(aMapLocation: AMapLocation): LatLng {
        return LatLng(aMapLocation.latitude, aMapLocation.longitude)
    }

    fun validAMapLocationToLatLng(validAMapLocation: ValidAMapLocation): LatLng {
        return LatLng(validAMapLocation.data.latitude, validAMapLocation.data.longitude)
    }

    fun validAMapLocation2JsonObject(validAMapLocation: ValidAMapLocation): JSONObject {
        return JSONObject().apply {
            try {
                // The record is stamped with the current time, not with the location's own time.
                put("time", DateUtils.format(TrueTimeUtils.getNowDate(), ""))
                put("valid", validAMapLocation.isValid)
                put("lttd", validAMapLocation.data.latitude)
                put("lgtd", validAMapLocation.data.longitude)
                put("type", validAMapLocation.data.locationType)
                put("speed", validAMapLocation.data.speed)
                put("accuracy", validAMapLocation.data.accuracy)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun jsonObjectToValidAMapLocation(jsonObjectString: String?): ValidAMapLocation? {
        // A null string gives null. A non-null string that is not valid JSON throws JSONException
        // from the constructor below.
        jsonObjectString ?: return null
        val jsonObject = JSONObject(jsonObjectString)
        return jsonObjectToValidAMapLocation(jsonObject)
    }

    fun jsonObjectToValidAMapLocation(jsonObject: JSONObject): ValidAMapLocation {
        val aMapLocation = AMapLocation("Trajectory")
        // Records written by latLng2JsonObject lack "valid", so they default to valid.
        val valid = jsonObject.optBoolean("valid", true)
        aMapLocation.time = DateUtils.parseDate(
            jsonObject.optString("time"), "",
            TrueTimeUtils.getNowDate()
        ).time
        // optDouble returns NaN for a missing key. A record without "lttd" therefore gives
        // latitude NaN, while a missing "type" gives 0.
        aMapLocation.latitude = jsonObject.optDouble("lttd")
        aMapLocation.longitude = jsonObject.optDouble("lgtd")
        aMapLocation.locationType = jsonObject.optInt("type")
        aMapLocation.speed = jsonObject.optDouble("speed").toFloat()
        aMapLocation.accuracy = jsonObject.optDouble("accuracy").toFloat()
        return ValidAMapLocation(aMapLocation, valid)
    }

    val userInfo: String get() {
        var userObj: JSONObject? = null

        try {
            val choiceOrg = if (accountService == null) {
                // 工程师模式
                """
		{
			"apiUrl": "http:\/\/203.0.113.10:9300\/app",
			"isDeveloper": 1,
			"pwdType": "0",
			"realName": "demo",
			"sex": "1",
			"sysId": "1018bf72-cd67-43cb-96b0-e9262ba14421",
			"sysName": "演示系统",
			"userId": "0d3cc999-dfae-4fa2-b86a-3a79f282a7a0",
			"userPwd": "YOUR_PASSWORD_HASH"
		}
"""
            } else {
                accountService?.getSelectedOrg()
            }

            // The chosen string is parsed and then serialised again with toString, so the result
            // is re-formatted JSON. It is "" when there is no selected organisation or parsing
            // fails.
            choiceOrg?.also {
                userObj = JSONObject(it)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return userObj?.let { it.toString() } ?: ""
    }

    /**
     * The as? cast turns a missing route or a provider of another type into null, and that null is
     * what switches every getter above into engineering mode.
     */
    val accountService =
        ARouter.getInstance().build("/login/accountservice").navigation() as? IAccountProvider
}
