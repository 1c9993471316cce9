/*
 * Fetches the app's module configuration over Retrofit and caches it in Hawk, keyed by sysId.
 * getModuleGatherConfig reads the cached config to learn its version and sends that version, or
 * "0" when nothing is cached. On success it stores the whole config and one JSON entry per module,
 * then sets GenericInitializer.moduleConfigAlreadyGet. getAllConfig runs these fetches one at a
 * time through a Mutex, and the HTTP client is built lazily on first use.
 */
package com.telrolia.inspectbase.util

import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.R
import com.telrolia.inspectbase.base.BaseResponse
import com.telrolia.inspectbase.base.ModuleConfigBaseData
import com.telrolia.inspectbase.data.config.GatherModuleConfig
import com.telrolia.inspectbase.extension.retrofit
import com.telrolia.inspectbase.initializer.GenericInitializer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object ModuleConfigUtil {
    const val MODULE_HOME_PAGE = "inspectHome"
    const val MODULE_SAFE_REPORT_PAGE = "safeReport"
    const val MODULE_TASK_POINT_REPORT = "pointReport"
    const val MODULE_DAILY_CLEAN_PAGE = "dailyClean"
    const val MODULE_ISSUE_UPLOAD_PAGE = "issueUpload"
    const val MODULE_SNAPSHOT_PAGE = "snapshot"
    const val MODULE_INSPECT_PAGE = "startInspect"
    const val MODULE_DEAL_BY_SELF = "selfDeal"
    /**
     * Hawk key prefix for the whole cached config; sysId is appended to it.
     */
    const val MODULE_GATHER_CONFIG = "moduleGatherConfig"

    /**
     * Built on first access: it logs full request and response bodies, adds a header-setting
     * interceptor, uses 10 s connect and 20 s read/write timeouts, and takes its base URL from the
     * module_config_url string resource.
     */
    private val serverApis by lazy {
        val httpLoggingInterceptor =
            HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    Logger.d("模块配置网络请求日志:${message}")
                }
            }).apply {
                level = HttpLoggingInterceptor.Level.BODY
            }

        // The application interceptor runs before the network interceptor, so the logged request
        // already carries the header set by setRequestData.
        val okhttpBuilder = OkHttpClient.Builder()
            .addNetworkInterceptor(httpLoggingInterceptor)
            .addInterceptor {
                val request = setRequestData(it.request())
                val response = it.proceed(request)
                saveResponseData(response)
                return@addInterceptor response
            }
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)

        val retrofit = Retrofit.Builder()
            .client(okhttpBuilder.build())
            .baseUrl(GenericInspect.application.getString(R.string.module_config_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        retrofit.create(ConfigApis::class.java)
    }

    /**
     * header() replaces any existing Content-Type rather than adding a second one.
     */
    private fun setRequestData(request: Request): Request {
        val requestBuilder = request.newBuilder()
        requestBuilder.header("Content-Type", "application/json; charset=utf-8")
        return requestBuilder.build()
    }

    /**
     * When called without arguments the query sends ECloudConfig.sysId and version "0".
     */
    interface ConfigApis {
        @GET("mobile/api/app/v1/work/appConfig")
        suspend fun getModuleGatherConfig(
            @Query("sysId") sysId: String = ECloudConfig.sysId,
            @Query("version") version: String = "0"
        ): BaseResponse<GatherModuleConfig>
    }

    /**
     * Makes concurrent getAllConfig calls fetch one after another; a direct call to
     * getModuleGatherConfig does not go through this lock.
     */
    private val configMutex = Mutex()

    suspend fun getAllConfig() {
        configMutex.withLock { getModuleGatherConfig() }
    }

    suspend fun getModuleGatherConfig() {
        // 没有缓存配置时按版本"0"请求
        var version = "0"
        // Gson returns null for a null JSON string, so a missing cache entry gives a null config
        // and the request keeps version "0".
        val cacheJson: String? =
            Hawk.get(MODULE_GATHER_CONFIG + ECloudConfig.sysId) as String?
        val moduleGatherConfig: GatherModuleConfig? =
            GenericInspect.GSONInstance.fromJson(
                cacheJson,
                GatherModuleConfig::class.java
            )
        if (moduleGatherConfig != null) {
            // Example: a cached config with version 3 makes the request send version=3.
            version = moduleGatherConfig.version.toString()
        }
        // Hawk is written only inside the onSuccess block.
        retrofit({
            serverApis.getModuleGatherConfig(version = version)
        }) {
            onSuccess {
                Logger.d("获取app配置成功！${it}")
                val json =
                    GenericInspect.GSONInstance.toJson(it, GatherModuleConfig::class.java)
                Hawk.put(MODULE_GATHER_CONFIG + ECloudConfig.sysId, json)
                // Each module is also stored on its own under its code plus sysId; if two modules
                // share a code, the later one overwrites the earlier.
                for (module in it.module) {
                    val moduleJson =
                        GenericInspect.GSONInstance.toJson(module, ModuleConfigBaseData::class.java)
                    Logger.d("存储module数据:$moduleJson")
                    Hawk.put(module.code + ECloudConfig.sysId, moduleJson)
                }
                // Set only after all Hawk writes above, so it becomes true once the cache has been
                // filled.
                GenericInitializer.moduleConfigAlreadyGet = true
            }
        }
    }

    private fun saveResponseData(response: Response) {

    }
}
