/*
 * Records per-call phase timestamps from OkHttp events into one process-wide ConcurrentHashMap
 * keyed by the call's hashCode. The entry is written to RequestDatabase when the call ends or
 * fails. callStart creates the entry, and every other event only updates an entry that already
 * exists, so events for a call without one are ignored. Times come from
 * SystemClock.elapsedRealtime, so they compare only with each other, not with the wall-clock
 * millis in the interceptor's record.
 */
package com.telrolia.debuginfo.listener

import android.os.SystemClock

import com.telrolia.debuginfo.database.RequestDatabase
import com.telrolia.debuginfo.wrapper.RequestEventDurationWrapper

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap

/**
 * 监听请求事件并进行记录
 */
class RequestDurationListener : EventListener() {

    /**
     * End events overwrite, so if the phase repeats, the last end is kept.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        val duration = durationWrappers[call.hashCode()]
        duration?.secureConnectEndTimestamp = SystemClock.elapsedRealtime()
    }

    override fun secureConnectStart(call: Call) {
        val duration = durationWrappers[call.hashCode()]
        duration?.let {
            // Start guards keep the first timestamp when an event fires again. For example, with
            // two connect attempts the span runs from the first start to the last end.
            if (it.secureConnectStartTimestamp == null) {
                it.secureConnectStartTimestamp = SystemClock.elapsedRealtime()
            }
        }
    }

    override fun callEnd(call: Call) {
        // Removing the entry before writing stops the map from growing. Later events for this call
        // then find nothing and are dropped.
        val duration = durationWrappers.remove(call.hashCode())
        duration?.let {
            it.callEndTimestamp = SystemClock.elapsedRealtime()
            RequestDatabase.getInstance().updateDuration(it.key, it)
        }
    }

    /**
     * A failed call is persisted the same way as a finished one, with callFailedTimestamp set
     * instead of callEndTimestamp.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        val duration = durationWrappers.remove(call.hashCode())
        duration?.let {
            it.callFailedTimestamp = SystemClock.elapsedRealtime()
            RequestDatabase.getInstance().updateDuration(it.key, it)
        }
    }

    /**
     * Any existing entry with the same hashCode is replaced. The key is the same string the
     * interceptor stores as the record id.
     */
    override fun callStart(call: Call) {
        //记录请求开始时间，使用call的hashcode为key，每个请求唯一
        durationWrappers[call.hashCode()] = RequestEventDurationWrapper(
            key = call.toString().split("@")[1],
            url = call.request().url.toString(),
            callStartTimestamp = SystemClock.elapsedRealtime()
        )
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        val duration = durationWrappers[call.hashCode()]
        duration?.let {
            // A negative value is treated as not yet set, while secureConnectStart and
            // requestBodyStart test for null instead.
            if (it.connectStartTimestamp < 0L) {
                it.connectStartTimestamp = SystemClock.elapsedRealtime()
            }
        }
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        // The entry stays in the map after a failed connect, and a retry's connectStart leaves the
        // first start time in place.
        val duration = durationWrappers[call.hashCode()]
        duration?.connectFailedTimestamp = SystemClock.elapsedRealtime()
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        val duration = durationWrappers[call.hashCode()]
        duration?.connectEndTimestamp = SystemClock.elapsedRealtime()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        val duration = durationWrappers[call.hashCode()]
        duration?.dnsEndTimestamp = SystemClock.elapsedRealtime()
    }

    override fun dnsStart(call: Call, domainName: String) {
        val duration = durationWrappers[call.hashCode()]
        duration?.let {
            if (it.dnsStartTimestamp < 0L) {
                it.dnsStartTimestamp = SystemClock.elapsedRealtime()
            }
        }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        val duration = durationWrappers[call.hashCode()]
        duration?.requestBodyEndTimestamp = SystemClock.elapsedRealtime()
    }

    override fun requestHeadersStart(call: Call) {
        val duration = durationWrappers[call.hashCode()]
        duration?.let {
            if (it.requestHeadersStartTimestamp < 0L) {
                it.requestHeadersStartTimestamp = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * A request failure is recorded but does not finish the entry; only callEnd or callFailed
     * persist it.
     */
    override fun requestFailed(call: Call, ioe: IOException) {
        val duration = durationWrappers[call.hashCode()]
        duration?.requestFailedTimestamp = SystemClock.elapsedRealtime()
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        val duration = durationWrappers[call.hashCode()]
        duration?.requestHeadersEndTimestamp = SystemClock.elapsedRealtime()
    }

    override fun requestBodyStart(call: Call) {
        val duration = durationWrappers[call.hashCode()]
        duration?.let {
            if (it.requestBodyStartTimestamp == null) {
                it.requestBodyStartTimestamp = SystemClock.elapsedRealtime()
            }
        }
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        var duration = durationWrappers[call.hashCode()]
        duration?.responseBodyEndTimestamp = SystemClock.elapsedRealtime()
    }

    override fun responseBodyStart(call: Call) {
        var duration = durationWrappers[call.hashCode()]
        duration?.let {
            if (it.responseBodyStartTimestamp < 0L) {
                it.responseBodyStartTimestamp = SystemClock.elapsedRealtime()
            }
        }
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        val duration = durationWrappers[call.hashCode()]
        duration?.responseFailedTimestamp = SystemClock.elapsedRealtime()
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        val duration = durationWrappers[call.hashCode()]
        duration?.responseHeadersEndTimestamp = SystemClock.elapsedRealtime()
    }

    override fun responseHeadersStart(call: Call) {
        val duration = durationWrappers[call.hashCode()]
        duration?.let {
            if (it.responseHeadersStartTimestamp < 0L) {
                it.responseHeadersStartTimestamp = SystemClock.elapsedRealtime()
            }
        }
    }

    companion object {
        /** **EventListener$Factory** */
        private val FACTORY = Factory {
            RequestDurationListener()
        }

        /**
         * JvmStatic lets Java callers read the factory as a static member when configuring a
         * client.
         */
        @JvmStatic
        val factory: Factory
            get() = FACTORY

        /*
         * **OkHttp** 请求耗时 **Map** 集合
         */
        private val durationWrappers = ConcurrentHashMap<Int, RequestEventDurationWrapper>()
    }
}
