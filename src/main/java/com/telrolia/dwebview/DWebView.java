package com.telrolia.dwebview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telrolia.dwebview.listener.ResultCallback;
import com.telrolia.dwebview.wrapper.CallRecordWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A WebView that lets pages call Java objects by namespace, DSBridge style.
 * <p>
 * {@link #addJavascriptObject(Object, String)} exposes the object's {@link JavascriptInterface}
 * methods to the page as {@code namespace.method(arg[, callback])}. A method {@code (Object)} is
 * synchronous: the page gets its return value. A method {@code (Object, ResultCallback)} is
 * asynchronous: every {@code onResult}/{@code complete} calls the page's callback, and
 * {@code complete} ends the call. The page's argument reaches Java as parsed JSON (JSONObject,
 * JSONArray, String, Number, Boolean or null).
 * <p>
 * Underneath, one object "_dsbridge" is added with {@code addJavascriptInterface}; its
 * {@code call(method, argJson)} takes {@code {"data": arg, "_dscbstub": callbackName}} and answers
 * {@code {"code": 0, "data": result}} (code -1 when the method is unknown). The page functions are
 * defined by {@link #injectBridgeScript()}, which runs on every page load.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptObjects = new LinkedHashMap<>();
    private final ArrayList<CallRecordWrapper> callRecordWrapperList = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean recordCalls;

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
    }

    /**
     * Exposes the {@link JavascriptInterface} methods of {@code object} to pages under
     * {@code namespace}; an empty namespace puts them on {@code window}.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) {
            return;
        }
        synchronized (javaScriptObjects) {
            javaScriptObjects.put(namespace == null ? "" : namespace, object);
        }
        injectBridgeScript();
    }

    /**
     * The calls recorded while recording is on (see {@link #setRecordCalls(boolean)}), oldest first.
     */
    public ArrayList<CallRecordWrapper> getCallRecordWrapperList() {
        synchronized (callRecordWrapperList) {
            return new ArrayList<>(callRecordWrapperList);
        }
    }

    public void setRecordCalls(boolean recordCalls) {
        this.recordCalls = recordCalls;
    }

    /**
     * Defines the namespace functions in the current page. Safe to run more than once.
     */
    public void injectBridgeScript() {
        evaluateJavascript(buildBridgeScript(), null);
    }

    String buildBridgeScript() {
        StringBuilder script = new StringBuilder("(function(){var b=window.__dwebview;if(!b){b=window.__dwebview={id:0,"
                + "call:function(name,arg,cb){if(typeof arg=='function'){cb=arg;arg=null;}"
                + "var a={data:arg===undefined?null:arg};"
                + "if(typeof cb=='function'){var s='__dwebview_cb'+(b.id++);window[s]=cb;a._dscbstub=s;}"
                + "var r=" + BRIDGE_NAME + ".call(name,JSON.stringify(a));return r?JSON.parse(r).data:undefined;}};}");
        synchronized (javaScriptObjects) {
            for (Map.Entry<String, Object> entry : javaScriptObjects.entrySet()) {
                String namespace = entry.getKey();
                script.append(namespace.isEmpty() ? "var n=window;"
                        : "var n=window[" + JSONObject.quote(namespace) + "]=window[" + JSONObject.quote(namespace) + "]||{};");
                for (Method method : entry.getValue().getClass().getMethods()) {
                    if (method.isAnnotationPresent(JavascriptInterface.class)) {
                        String name = JSONObject.quote(method.getName());
                        String fullName = JSONObject.quote(namespace.isEmpty() ? method.getName() : namespace + "." + method.getName());
                        script.append("n[").append(name).append("]=function(arg,cb){return b.call(")
                                .append(fullName).append(",arg,cb);};");
                    }
                }
            }
        }
        return script.append("})();").toString();
    }

    /**
     * The object the page reaches as {@code _dsbridge}.
     */
    public class JsBridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                int dot = methodName.lastIndexOf('.');
                String namespace = dot < 0 ? "" : methodName.substring(0, dot);
                String name = methodName.substring(dot + 1);
                Object target;
                synchronized (javaScriptObjects) {
                    target = javaScriptObjects.get(namespace);
                }
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object arg = args.opt("data");
                if (arg == JSONObject.NULL) {
                    arg = null;
                }
                String callbackName = args.optString("_dscbstub", null);
                if (target == null) {
                    Log.e(TAG, "No Java object for namespace \"" + namespace + "\"");
                    return ret.toString();
                }
                Method method = findMethod(target, name, callbackName != null);
                if (method == null) {
                    Log.e(TAG, "No @JavascriptInterface method " + methodName);
                    return ret.toString();
                }
                String argJson = toJson(arg);
                if (method.getParameterTypes().length == 2) {
                    method.invoke(target, arg, new PageCallback(methodName, argJson, callbackName));
                    ret.put("code", 0);
                } else {
                    Object result = method.invoke(target, arg);
                    record(methodName, argJson, result);
                    ret.put("code", 0);
                    ret.put("data", result);
                }
            } catch (Exception e) {
                Log.e(TAG, "Call of " + methodName + " failed", e);
            }
            return ret.toString();
        }
    }

    /**
     * The asynchronous method {@code (Object, ResultCallback)} when the page passed a callback,
     * otherwise (or when there is none) the synchronous {@code (Object)} one.
     */
    private static Method findMethod(Object target, String name, boolean async) {
        Method sync = null;
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 2 && types[0] == Object.class && types[1] == ResultCallback.class) {
                if (async) {
                    return method;
                }
            } else if (types.length == 1 && types[0] == Object.class) {
                sync = method;
            }
        }
        return sync;
    }

    private class PageCallback implements ResultCallback<Object> {
        private final String methodName;
        private final String argJson;
        private final String callbackName;

        PageCallback(String methodName, String argJson, String callbackName) {
            this.methodName = methodName;
            this.argJson = argJson;
            this.callbackName = callbackName;
        }

        @Override
        public void onResult(Object value) {
            answer(value, false);
        }

        @Override
        public void complete(Object value) {
            answer(value, true);
        }

        private void answer(Object value, boolean last) {
            record(methodName, argJson, value);
            if (callbackName == null) {
                return;
            }
            String name = JSONObject.quote(callbackName);
            final String script = "(function(){var f=window[" + name + "];if(f){f(" + toJson(value) + ");"
                    + (last ? "delete window[" + name + "];" : "") + "}})();";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private void record(String methodName, String argJson, Object result) {
        if (recordCalls) {
            synchronized (callRecordWrapperList) {
                callRecordWrapperList.add(new CallRecordWrapper(methodName, argJson, toJson(result)));
            }
        }
    }

    /**
     * JSON text of a value: objects and arrays as they are, anything else as a JSON literal.
     */
    private static String toJson(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return "null";
        }
        if (value instanceof JSONObject || value instanceof JSONArray
                || value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return JSONObject.quote(value.toString());
    }
}
