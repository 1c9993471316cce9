/*
 * Retrofit converter factory that pairs one Gson instance with per-type adapters. Request bodies
 * are serialized by RequestBodyConverter, and response bodies are parsed by SmResponseConverter,
 * which first decrypts an encrypted "data" field. It returns a converter for each type Gson can
 * adapt, without looking at annotations.
 */
package com.telrolia.ecloudbase.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // gson.getAdapter throws for types Gson cannot handle, which fails when Retrofit builds
        // the service method.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new SmResponseConverter<>(gson, adapter);
    }
}
