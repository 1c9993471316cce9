/*
 * Reads the whole response body as text and, when it is a JSON object whose "data" is a string
 * starting with "04", decrypts that string with SM2 in C1C3C2 mode using AppConfig.privateKey. The
 * decrypted text is parsed and put back as "data", the object is re-serialized, and the Gson
 * adapter reads the result. The adapter must consume the entire document, and the body is closed
 * once reading ends.
 */
package com.telrolia.ecloudbase.http;

import android.text.TextUtils;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;
import cn.hutool.crypto.asymmetric.SM2Engine;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.telrolia.ecloudbase.common.AppConfig;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/**
 * 响应中 data 字段为以 04 开头的 SM2 密文时，先解密替换再反序列化
 */
public class SmResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    SmResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the whole body once; an empty body skips both parsing and decryption and
        // goes straight to the adapter.
        String jsonStr = value.string();
        if (!TextUtils.isEmpty(jsonStr)) {
            JsonElement jsonElement = JsonParser.parseString(jsonStr);
            // Only a string-valued "data" on a top-level object is considered; an object, number
            // or missing field leaves this empty, so the body passes through unchanged.
            String dataElementStr = "";
            if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                JsonElement dataElement = jsonObject.get("data");
                if (dataElement != null && dataElement.isJsonPrimitive()) {
                    JsonPrimitive dataElementPrimitive = dataElement.getAsJsonPrimitive();
                    if (dataElementPrimitive != null && dataElementPrimitive.isString()) {
                        dataElementStr = dataElementPrimitive.getAsString();
                    }
                }
            }

            //判断是否需要解密
            if (!TextUtils.isEmpty(dataElementStr) && dataElementStr.startsWith("04")) {
                SM2 sm2 = SmUtil.sm2(AppConfig.privateKey, null);
                sm2.setMode(SM2Engine.SM2Mode.C1C3C2);

                //解密数据
                JsonElement jsonTree = JsonParser.parseString(new String(sm2.decryptFromBcd(dataElementStr, KeyType.PrivateKey), StandardCharsets.UTF_8));

                try {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    jsonObject.remove("data");
                    // The decrypted value keeps its JSON kind; a plaintext of JSON null matches no
                    // branch, so "data" ends up removed.
                    if (jsonTree.isJsonObject()) {
                        jsonObject.add("data", jsonTree.getAsJsonObject());
                    } else if (jsonTree.isJsonArray()) {
                        jsonObject.add("data", jsonTree.getAsJsonArray());
                    } else if (jsonTree.isJsonPrimitive()) {
                        jsonObject.add("data", jsonTree.getAsJsonPrimitive());
                    }
                    // If anything in this block throws, jsonStr still holds the original text with
                    // the ciphertext.
                    jsonStr = gson.toJson(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        JsonReader jsonReader = gson.newJsonReader(new StringReader(jsonStr));

        try {
            T result = adapter.read(jsonReader);
            JsonToken jsonToken = jsonReader.peek();
            // Trailing content after the first value is rejected, e.g. "{}{}" throws
            // JsonIOException.
            if (jsonToken != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed whether the adapter returns or throws.
            value.close();
        }
    }
}
