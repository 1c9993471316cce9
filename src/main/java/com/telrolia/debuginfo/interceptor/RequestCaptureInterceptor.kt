/*
 * Wraps each OkHttp call: subclasses may rewrite the request and observe the response, then the
 * response body is copied without being consumed. A string "data" field is decrypted back into
 * JSON, and the result is logged and stored in RequestDatabase with the URL, headers, bodies and
 * timing. Control runs prepareRequest, proceed, onResponse, then capture. Every capture failure is
 * caught and printed, so the caller still gets the response. The stored id is the same text after
 * '@' in the call's toString that RequestDurationListener passes to updateDuration.
 */
package com.telrolia.debuginfo.interceptor

import android.text.TextUtils
import android.util.Log

import androidx.core.content.contentValuesOf

import cn.hutool.crypto.SmUtil
import cn.hutool.crypto.asymmetric.KeyType
import cn.hutool.crypto.asymmetric.SM2Engine

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.telrolia.debuginfo.data.RequestStatisticsData
import com.telrolia.debuginfo.database.RequestDatabase
import com.telrolia.debuginfo.format.ParcelUtil
import com.telrolia.debuginfo.initializer.RequestCaptureInitializer
import com.telrolia.debuginfo.wrapper.GeneralInfoWrapper

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import java.nio.charset.StandardCharsets
import java.util.UUID

import okio.Buffer

/**
 * 自定义接口拦截器
 * @param privateKey     SM2算法私钥
 */
open class RequestCaptureInterceptor(private val privateKey: String) : Interceptor {
    /**
     * This compact Gson re-serializes the decrypted response for storage; the shared
     * pretty-printing Gson is used only for the log line.
     */
    private val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = prepareRequest(chain.request())
        val response = chain.proceed(newRequest)
        onResponse(response)
        try {
            //读取响应体缓冲区的副本，不消费原始数据流
            val body = response.body
            val source = body?.source()
            // Pulls the whole body into the source's buffer. The clone below reads a copy, so the
            // caller can still read the body afterwards.
            source?.request(Long.MAX_VALUE)
            val buffer = source?.buffer
            val charset = body?.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            var responseData = buffer?.clone()?.readString(charset)
            // Duration is received minus sent milliseconds, and size is the buffered byte count. A
            // missing Content-Type header becomes the text "null" through the string template.
            val generalInfoWrapper = GeneralInfoWrapper(
                newRequest.url.toUrl().toString(),
                "${newRequest.header("Content-Type")}",
                response.code,
                newRequest.method,
                response.receivedResponseAtMillis - response.sentRequestAtMillis,
                buffer?.size ?: 0L,
                System.currentTimeMillis()
            )

            if (!TextUtils.isEmpty(responseData)) {
                //接口业务逻辑数据在data节点
                val dataElement = try {
                    JsonParser.parseString(responseData)
                } catch (e: Exception) {
                    JsonNull.INSTANCE
                }
                // Only a top-level object whose "data" is a JSON string yields text. For example,
                // {"data":{"a":1}} or a top-level array both give "".
                val data: String = if (dataElement.isJsonObject) {
                    val dataV = dataElement.asJsonObject.get("data")
                    if (dataV != null && dataV.isJsonPrimitive && dataV.asJsonPrimitive.isString) {
                        dataV.asJsonPrimitive.asString
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                //如果以“04”开头,说明是sm2在C1C3C2模式下加密数据，需要先解密
                if (!TextUtils.isEmpty(data) && data.startsWith("04")) {
                    val sm2 = SmUtil.sm2(privateKey, null).apply {
                        setMode(SM2Engine.SM2Mode.C1C3C2)
                    }
                    // If decryption or the parse below throws, the exception reaches the outer
                    // catch, and no record is stored for this call.
                    val pData = sm2.decryptFromBcd(data, KeyType.PrivateKey)
                    val jsonElement = JsonParser.parseString(String(pData, StandardCharsets.UTF_8))
                    try {
                        val jsonObjectD = dataElement.asJsonObject
                        // The encrypted string is replaced by the parsed element. A decrypted JSON
                        // null matches no branch, so "data" is simply left out.
                        jsonObjectD.remove("data")
                        if (jsonElement.isJsonObject) {
                            jsonObjectD.add("data", jsonElement.asJsonObject)
                        } else if (jsonElement.isJsonArray) {
                            jsonObjectD.add("data", jsonElement.asJsonArray)
                        } else if (jsonElement.isJsonPrimitive) {
                            jsonObjectD.add("data", jsonElement.asJsonPrimitive)
                        }
                        responseData = gson.toJson(jsonObjectD)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Text that fails to parse is wrapped as a string primitive, so the log still prints
            // it.
            val jsonElementData = try {
                JsonParser().parse(responseData)
            } catch (e: Exception) {
                JsonPrimitive(responseData ?: "")
            }
            Log.d(TAG, "接口响应体数据--->${RequestCaptureInitializer.gson.toJson(jsonElementData)}")

            val requestData = RequestStatisticsData(
                generalInfo = generalInfoWrapper,
                requestHeaders = newRequest.headers.toMultimap(),
                requestBody = readRequestBody(newRequest.body),
                responseHeaders = response.headers.toMultimap(),
                responseBody = responseData ?: ""
            )

            //接口返回数据直接入库
            RequestDatabase.getInstance().insertRecord(
                contentValuesOf(
                    "id" to chain.call().toString().split("@")[1],
                    "time" to System.currentTimeMillis(),
                    "data" to ParcelUtil.toBytes(requestData)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Hook called after proceed and before capture; it does nothing by default.
     */
    open fun onResponse(response: Response) {

    }

    /**
     * Hook applied before proceed. The returned request is the one sent and the one recorded.
     */
    open fun prepareRequest(originRequest: Request): Request {
        return originRequest
    }

    /**
     * 读取请求体（requestBody）数据
     * @param requestBody 请求体
     * @return 请求数据
     */
    fun readRequestBody(requestBody: RequestBody?): String? {
        // Writes the body into a fresh Buffer and decodes it as UTF-8; a null body gives null.
        return requestBody?.let {
            Buffer().apply {
                requestBody.writeTo(this)
            }.clone().readUtf8()
        }
    }

    companion object {
        private const val TAG = "RequestCapture"
    }
}
