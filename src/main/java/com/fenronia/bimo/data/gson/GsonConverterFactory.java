package com.fenronia.bimo.data.gson;

import a.ad;
import a.af;

import c.e;
import c.m;

import cn.lannoren.net.annotation.JsonRequest;

import com.fenronia.bimo.data.ApiMethod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Answers only for calls carrying ApiMethod or JsonRequest. Returning null lets other registered
 * factories convert everything else.
 */
public class GsonConverterFactory extends e.a_2 {

    public static GsonConverterFactory createDefault() {
        // Every Date field uses this pattern both when parsing and when serializing.
        return create(new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * The factory is only built through create, so checking here covers both entry points.
     */
    private GsonConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    // Response converter: only for methods marked with ApiMethod
    @Override
    public e<af, ?> a(Type type, Annotation[] annotations, m retrofit) {
        // The annotations checked are the method's own, so an ApiMethod mark on the interface
        // method is what selects this converter.
        for (Annotation annotation: annotations) {
            if (annotation instanceof ApiMethod) {
                TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                return new GsonResponseBodyConverter<>(gson, adapter);
            }
        }
        return null;
    }

    // Request converter: only when JsonRequest is among the parameter annotations
    @Override
    public e<?, ad> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m retrofit) {
        // Only parameter annotations are scanned here; the method annotations are not looked at.
        for (Annotation annotation: parameterAnnotations) {
            if (annotation instanceof JsonRequest) {
                TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                return new GsonRequestBodyConverter<>(gson, adapter);
            }
        }
        return null;
    }
}
