/*
 * Lets Retrofit convert marked calls through Gson. responseBodyConverter gives ApiMethod methods a
 * GsonResponseBodyConverter that parses the APIDATA object. requestBodyConverter gives a
 * GsonRequestBodyConverter when a parameter carries JsonRequest. For any other method or parameter
 * it returns null, which tells Retrofit to ask the next registered converter factory. Both
 * converters use the Gson instance given at creation.
 */
package com.fenronia.bimo.data.gson;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import cn.lannoren.net.annotation.JsonRequest;

import com.fenronia.bimo.data.ApiMethod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory createDefault() {
        // The date format makes Gson read and write Date fields as year-month-day followed by
        // 24-hour time with seconds.
        return create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create());
    }

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    private final Gson gson;

    private ResponseConverterFactory(Gson gson) {
        // Rejects a null Gson at construction, so the converters never receive one.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    // Response converter: only for methods marked with ApiMethod
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation: annotations) {
            if (annotation instanceof ApiMethod) {
                // The adapter is looked up for the method's full declared return type with its
                // generics, e.g. ApiResponse<PageData<MicroItem>>.
                TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                return new GsonResponseBodyConverter<>(gson, adapter);
            }
        }
        return null;
    }

    // Request converter: only when JsonRequest is among the parameter annotations
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation annotation: parameterAnnotations) {
            if (annotation instanceof JsonRequest) {
                TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                return new GsonRequestBodyConverter<>(gson, adapter);
            }
        }
        return null;
    }
}
