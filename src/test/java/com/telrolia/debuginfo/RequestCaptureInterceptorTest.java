/*
 * Runs one POST through an OkHttp client whose capture interceptor sits in front of a local
 * responder, then reads the stored record back from RequestDatabase. The responder's body has a
 * data field holding SM2 cipher text. The test checks that the caller still receives the untouched
 * cipher body, and that the stored copy holds the decrypted JSON in its place.
 */
package com.telrolia.debuginfo;

import static org.junit.Assert.assertEquals;

import com.telrolia.debuginfo.data.RequestStatisticsData;
import com.telrolia.debuginfo.database.RequestDatabase;
import com.telrolia.debuginfo.initializer.RequestCaptureInitializer;
import com.telrolia.debuginfo.interceptor.RequestCaptureInterceptor;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;
import cn.hutool.crypto.asymmetric.SM2Engine;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestCaptureInterceptorTest {

    @Test
    public void storesRequestWithDecryptedDataAndLeavesResponseUnread() throws Exception {
        new RequestCaptureInitializer().create(RuntimeEnvironment.getApplication());
        SM2 server = SmUtil.sm2();
        // C1C3C2 fixes the cipher text layout, and the interceptor, given only the private key,
        // has to read this same layout for the stored copy to decrypt.
        server.setMode(SM2Engine.SM2Mode.C1C3C2);
        String body = "{\"code\":200,\"data\":\"" + server.encryptBcd("{\"name\":\"张三\"}", KeyType.PublicKey) + "\"}";
        MediaType json = MediaType.get("application/json");
        // Interceptors run in the order added, so the capture one wraps the second. The second
        // never calls proceed and answers every request itself, which keeps the call off the
        // network.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestCaptureInterceptor(server.getPrivateKeyBase64()))
                .addInterceptor(chain -> new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(body, json)).build())
                .build();

        Response response = client.newCall(new Request.Builder().url("http://127.0.0.1/api/user")
                .post(RequestBody.create("{\"id\":1}", json)).build()).execute();
        // Reading the body here shows that the capture did not consume the stream the caller gets.
        assertEquals(body, response.body().string());

        List<RequestStatisticsData> records = RequestDatabase.Companion.getInstance().queryAll();
        assertEquals(1, records.size());
        RequestStatisticsData record = records.get(0);
        assertEquals("POST http://127.0.0.1/api/user 200", record.getGeneralInfo().getMethod() + " "
                + record.getGeneralInfo().getUrl() + " " + record.getGeneralInfo().getStatus());
        assertEquals("{\"id\":1}", record.getRequestBody());
        // The data string is replaced by the decrypted object itself, not by a quoted string.
        assertEquals("{\"code\":200,\"data\":{\"name\":\"张三\"}}", record.getResponseBody());
    }
}
