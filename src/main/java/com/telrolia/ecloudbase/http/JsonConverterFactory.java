package com.telrolia.ecloudbase.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import e.c0;
import e.e0;

import g.h;
import g.u;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Uses one Gson for both directions, whatever the annotations. Every body parameter becomes JSON
 * and every response goes through SmResponseConverter's decryption check.
 */
public class JsonConverterFactory extends h.a_2 {

    private final Gson gson;

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public h<?, c0> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, u retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    @Override
    public h<e0, ?> d(Type type, Annotation[] annotations, u retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new SmResponseConverter<>(gson, adapter);
    }
}
