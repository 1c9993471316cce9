/*
 * Checks that ProgressInterceptor reports how many bytes of a response body have been read. OkHttp
 * runs application interceptors in the order they were added, so ProgressInterceptor wraps the
 * response that the second interceptor builds in place of a network call. That response carries a
 * ten-byte body. Each report is stored as {progress, total, done}, with done written as 1 or 0.
 */
package com.telrolia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrolia.net.download.ProgressInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ProgressInterceptorTest {

    @Test
    public void downloadBodyReportsBytesReadToItsListener() throws Exception {
        List<long[]> reports = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor((progress, total, done) ->
                        reports.add(new long[]{progress, total, done ? 1 : 0})))
                // answers in place of a server
                .addInterceptor(chain -> new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create("0123456789", null)).build())
                .build();

        byte[] bytes = client.newCall(new Request.Builder().url("http://127.0.0.1/apk").build())
                .execute().body().bytes();
        // Draining the main looper delivers any reports posted there before the assertions read
        // the list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, bytes.length);
        // At least two reports are expected: one or more during the read, and a final one marking
        // the read as done.
        assertTrue(reports.size() >= 2);
        long[] last = reports.get(reports.size() - 1);
        assertEquals(10, last[0]);
        assertEquals(10, last[1]);
        assertEquals(1, last[2]);
        // The first report is not marked done, so completion is not reported before the data has
        // been read.
        assertEquals(0, reports.get(0)[2]);
    }
}
