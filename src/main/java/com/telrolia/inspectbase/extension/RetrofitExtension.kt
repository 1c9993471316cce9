package com.telrolia.inspectbase.extension

import com.telrolia.inspectbase.base.BaseResponse

/**
 * What to do with a server answer: [onSuccess] gets the data of a successful answer, [onFailure]
 * the exception (null for a refusal), the message and the HTTP or answer code.
 */
class RetrofitDsl<T> {
    var onSuccess: ((T) -> Unit)? = null
    var onFailure: ((Throwable?, String, Int) -> Unit)? = null

    fun onSuccess(block: (T) -> Unit) {
        onSuccess = block
    }

    fun onFailure(block: (Throwable?, String, Int) -> Unit) {
        onFailure = block
    }
}

/**
 * Sends [request] and hands its answer to the DSL's callbacks: the data of a successful answer
 * (none when the answer carries no data, e.g. "your cached copy is current"), a refusal's
 * errorText, or the exception of a request that did not get through.
 */
suspend fun <T> retrofit(request: suspend () -> BaseResponse<T>, dsl: RetrofitDsl<T>.() -> Unit) {
    val retrofitDsl = RetrofitDsl<T>().apply(dsl)
    val response = try {
        request()
    } catch (e: Exception) {
        retrofitDsl.onFailure?.invoke(e, e.message ?: e.toString(), (e as? retrofit2.HttpException)?.code() ?: -1)
        return
    }
    if (response.success) {
        response.data?.let { retrofitDsl.onSuccess?.invoke(it) }
    } else {
        retrofitDsl.onFailure?.invoke(null, response.error?.errorText ?: "", 200)
    }
}
