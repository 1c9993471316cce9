/*
 * Declares the patrol server endpoints as Retrofit suspend functions and hands out an
 * implementation through `eCloudApiManager`. Each endpoint builds its full URL from
 * `ECloudConfig.getBaseUrl()`, with a fixed fallback when that is null, so callers pass only
 * query, body or part arguments. The first access to `eCloudApiManager` registers one network
 * interceptor on the shared `ApiClient` and resets it; later accesses only point the client at the
 * base URL and create the service. The interceptor sets the Content-Type and Authorization headers
 * on each request and, in debug mode, logs the response body as pretty-printed JSON.
 */
package com.telrolia.inspectbase.util

import android.text.TextUtils
import android.util.Log

import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.telrolia.ecloudbase.http.ApiClient
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.BaseResponse
import com.telrolia.inspectbase.data.api.response.InspectLineAndKeyPointResponse
import com.telrolia.inspectbase.data.api.response.InspectTaskListResponse
import com.telrolia.inspectbase.data.api.response.InspectTaskPointResponse
import com.telrolia.inspectbase.data.api.response.IssueTypeDataResponse
import com.telrolia.inspectbase.data.api.response.IssueUploadContractResponse
import com.telrolia.inspectbase.data.api.response.StartInspectResponseData
import com.telrolia.inspectbase.data.api.response.StopInspectResponseData
import com.telrolia.inspectbase.data.api.response.UploadAttachmentResponseData

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

import java.io.StringReader
import java.nio.charset.Charset

class ApiUtil {

    interface ServerApis {

        /**
         * `lng` and `lat` may be null; Retrofit leaves a query parameter with a null value out of
         * the URL.
         */
        @GET
        suspend fun getInspectHomePageTask(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/patroltab",
            @Query("lng") lng: String?,
            @Query("lat") lat: String?
        ): BaseResponse<List<InspectTaskListResponse>>

        @GET
        suspend fun getInspectLineAndPoint(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/linePoint",
            @Query("id") id: String
        ): BaseResponse<InspectLineAndKeyPointResponse>

        // 开始巡检接口
        @POST
        suspend fun startInspect(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/inspects",
            @Body requestBody: RequestBody
        ): BaseResponse<StartInspectResponseData>

        // 本次巡检结束时最后一次提交接口
        @POST
        suspend fun stopInspect(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/inspects",
            @Body requestBody: RequestBody
        ): BaseResponse<StopInspectResponseData>

        // 获取当前任务的检查点
        @POST
        suspend fun getInspectTaskPoint(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/checkpoint",
            @Body requestBody: RequestBody
        ): BaseResponse<List<InspectTaskPointResponse>>

        // 上传轨迹接口
        @POST
        suspend fun uploadTrajectory(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/path",
            @Body requestBody: RequestBody
        ): BaseResponse<Boolean>

        // 删除巡检记录接口
        @DELETE
        suspend fun deleteInspectRecord(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/delete",
            @Query("inspectId") inspectId: String
        ): BaseResponse<Boolean>

        /**
         * Each part in `fileList` becomes one part of a single multipart request. The interceptor
         * skips the Content-Type override for multipart bodies, so the multipart type with its
         * boundary stays intact.
         */
        @Multipart
        @POST
        suspend fun uploadAttachment(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/upload",
            @Part fileList: List<MultipartBody.Part>
        ): BaseResponse<List<UploadAttachmentResponseData>>

        // 获取隐患上报的参数
        @GET
        suspend fun getIssueUploadContract(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/issue/option",
            @Query("groupName") groupName: String,
            @Query("projectId") projectId: String
        ): BaseResponse<List<IssueUploadContractResponse>>

        // 问题上报接口
        @POST
        suspend fun uploadIssue(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/report",
            @Body requestBody: RequestBody
        ): BaseResponse<Boolean>

        // 巡检问题选择类型接口
        @POST
        suspend fun getIssueTypeData(
            @Url url: String = (ECloudConfig.getBaseUrl()
                ?: "http://203.0.113.10:19091/") + "/api/patrol/app/v1/listSuggestionTypeBySignId?signId=20210223001",
            @Body requestBody: RequestBody
        ): BaseResponse<IssueTypeDataResponse>
    }

    companion object {

        // 添加通用请求数据设置
        private fun setRequestData(request: Request): Request {
            // The builder keeps the original method, URL and body. `header()` replaces any
            // existing value of that name rather than adding a second one.
            val requestBuilder = request.newBuilder();
            // 添加通用head设置
            if (request.body !is MultipartBody) requestBuilder.header("Content-Type", "application/json; charset=utf-8");
            // When `accountService` is null, `token` is null too and the request takes the
            // debug-token branch.
            val accountService = ECloudConfig.accountService
            val token = accountService?.getToken()
            // `TextUtils.isEmpty` is true for both null and "". Only a non-empty token gets the
            // "Bearer " prefix; otherwise the value of `getInspectDebugToken()` is sent as the
            // whole header.
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.header("Authorization", "Bearer $token")
            } else {
                requestBuilder.header("Authorization", GenericInspect.getInspectDebugToken())
            }
            return requestBuilder.build()
        }

        private fun saveResponseData(response: Response) {
        }

        /**
         * Shared by every access to `eCloudApiManager`. Once it is true, neither the interceptor
         * registration nor the reset below runs again.
         */
        private var headerInterceptorAdded = false

        /**
         * This is a getter, so each access sets the base URL again and asks `ApiClient` for a new
         * service object; callers may hold the result or fetch it per call.
         */
        val eCloudApiManager: ServerApis get() {
            val apiClient = ApiClient.getInstance()
            apiClient.setBaseUrl(ECloudConfig.getBaseUrl() ?: "http://203.0.113.10:19091/")
            // As a network interceptor, this runs for every request that actually goes out on the
            // network, including redirects. It is added once, not on every call.
            if (!headerInterceptorAdded) ApiClient.getInstance().addNetworkInterceptor(Interceptor { chain ->
                val request = chain.request()
                // 设置请求数据
                val newRequest = setRequestData(request)
                // The request sent on is the rewritten one, so the server sees the added headers.
                val response = chain.proceed(newRequest)
                // 保存请求返回字段格式
                saveResponseData(response)
                // The debug logging below only reads a copy of the body. The response object
                // returned at the end is the same one `proceed` produced.
                if (GenericInspect.isDebug()) {
                    try {
                        val responseBody = response.body
                        val source = responseBody?.source()
                        // Requesting `Long.MAX_VALUE` bytes makes the source buffer the entire
                        // body without consuming it, so the clone read below leaves the body
                        // readable for Retrofit's converter.
                        source?.request(Long.MAX_VALUE)
                        val buffer = source?.buffer
                        val charset =
                            responseBody?.contentType()?.charset(Charset.forName("utf-8"))
                        val resultString = if (charset != null) buffer?.clone()?.readString(
                            charset
                        ) else ""
                        resultString?.let {
                            val jsonReader = JsonReader(StringReader(resultString))
                            // Lenient mode lets the reader accept input that strict JSON parsing
                            // would reject before it is pretty-printed.
                            jsonReader.isLenient = true
                            val parseReader = JsonParser.parseReader(jsonReader)
                            Log.e(
                                "接口",
                                "接口请求返回数据--->\n" + GenericInspect.getPrettyPrintingGSonInstance()
                                    .toJson(parseReader)
                            )
                        }
                    } catch (e: Exception) {
                        // Any read or parse failure is only printed, so logging can never stop the
                        // response from being returned.
                        e.printStackTrace()
                    }
                }
                // An interceptor must return a response for the chain to continue; this is the one
                // from `proceed`.
                response
            })
            // The client is built once; the first time, it is built again (next createService) with
            // the interceptor, or the requests would go without it.
            if (!headerInterceptorAdded) ApiClient.getInstance().reset()
            // Set only after both the registration and the reset, so the next access goes straight
            // to `createService`.
            headerInterceptorAdded = true
            // `ServerApis` is created from the rebuilt client, so its calls pass through the
            // interceptor.
            return ApiClient.getInstance().createService(ServerApis::class.java)
        }
    }
}
