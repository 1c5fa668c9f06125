/*
 * Reads a reply, takes the object under its top-level APIDATA key and parses only that object with
 * the given type adapter.
 */
package com.fenronia.bimo.data.gson;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    @Override
    public T convert(ResponseBody value) throws IOException {
        return fromResponseBody(value);
    }

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T fromResponseBody(ResponseBody responseBody) throws IOException {
        String str = null;
        try {
            str = responseBody.string();
            JSONObject jsonObject = new JSONObject(str);
            // The reply must be a JSON object whose APIDATA holds an object. For
            // {"APIDATA":{...},"other":1} only the inner object reaches the adapter, and a missing
            // key raises JSONException, which is rethrown as IllegalStateException.
            JSONObject subJsonObject = (JSONObject) jsonObject.get("APIDATA");
            return adapter.fromJson(subJsonObject.toString());
        } catch (JSONException e) {
            throw new IllegalStateException("json解析异常");
        } finally {
            // The body is closed whether parsing succeeds or throws.
            responseBody.close();
        }
    }
}
