/*
 * Hosts WebViewFragment with a url argument, registers Api under the namespace ec, then calls the
 * _dsbridge interface the page would use. Sync calls answer with a {code, data} JSON reply. Async
 * calls reply at once and later deliver the completed value by evaluating script that invokes and
 * deletes the page's callback stub. With debugging on, call results are also kept as call records.
 */
package com.telrolia.dwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.telrolia.dwebview.fragment.WebViewFragment;
import com.telrolia.dwebview.listener.ResultCallback;
import com.telrolia.dwebview.wrapper.CallRecordWrapper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    public static class Api {
        @JavascriptInterface
        public Object getToken(Object params) {
            // params is the unwrapped data object of the call's JSON argument.
            return "token-" + ((JSONObject) params).optString("user");
        }

        @JavascriptInterface
        public void locate(Object params, ResultCallback<Object> callback) throws JSONException {
            // An intermediate value goes through onResult, then the final one through complete;
            // the final one is what the page callback receives below.
            callback.onResult("locating");
            callback.complete(new JSONObject().put("city", "Hefei"));
        }
    }

    @Test
    public void loadsUrlAndPageCallsJavaObjectSyncAndAsync() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://127.0.0.1/page.html");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        DWebView webView = fragment.getWebViewWrapper().getWebView();
        assertEquals("http://127.0.0.1/page.html", shadowOf(webView).getLastLoadedUrl());

        fragment.setDebugEnabled(true, false);
        webView.addJavascriptObject(new Api(), "ec");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("n[\"getToken\"]=function(arg,cb){return b.call(\"ec.getToken\",arg,cb);}"));

        DWebView.JsBridge bridge = (DWebView.JsBridge) shadowOf(webView).getJavascriptInterface("_dsbridge");
        // The target is found by namespace and method name, and a namespace with no registered
        // object gives code -1 and no data.
        assertEquals("{\"code\":0,\"data\":\"token-zhang\"}", bridge.call("ec.getToken", "{\"data\":{\"user\":\"zhang\"}}"));
        assertEquals("{\"code\":-1}", bridge.call("other.getToken", "{\"data\":null}"));

        // _dscbstub names the page's callback. The reply carries no data because the value arrives
        // later on the main looper, which is idled to run it.
        assertEquals("{\"code\":0}", bridge.call("ec.locate", "{\"data\":null,\"_dscbstub\":\"cb0\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(function(){var f=window[\"cb0\"];if(f){f({\"city\":\"Hefei\"});delete window[\"cb0\"];}})();",
                shadowOf(webView).getLastEvaluatedJavascript());

        List<CallRecordWrapper> records = webView.getCallRecordWrapperList();
        assertEquals(3, records.size());
        // The stored args are the data object, not the whole call argument, and the result is
        // JSON-encoded, hence the quotes around token-zhang.
        assertEquals("ec.getToken {\"user\":\"zhang\"} \"token-zhang\"", records.get(0).getMethodName() + " "
                + records.get(0).getArgs() + " " + records.get(0).getResult());
        assertEquals("\"locating\"", records.get(1).getResult());
    }
}
