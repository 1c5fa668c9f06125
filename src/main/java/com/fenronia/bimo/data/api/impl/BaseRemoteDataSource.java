/*
 * Shared base for the remote data sources; it turns request parameters into JSON request bodies
 * typed application/json; charset=utf-8.
 */
package com.fenronia.bimo.data.api.impl;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.fenronia.bimo.common.util.Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseRemoteDataSource {

    /**
     * Map参数转RequestBody
     */
    public RequestBody toRequestBody(Map params) {
        // Stays null if Gson serialization throws; the error is only logged, so callers pass a
        // null body on to the service. Example: a map holding userId "7" is sent as
        // {"APIDATA":{"userId":"7"}}.
        RequestBody body = null;
        try {
            Map param = new HashMap<>();
            param.put("APIDATA", params);
            Gson gson = new Gson();
            String json = gson.toJson(param);
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        } catch (Exception e) {
            Logger.warn("ParamsConveter", "参数转换出错");
        }
        return body;
    }

    /**
     * Sends the object as it is, with no APIDATA wrapper, so callers must build that envelope
     * themselves, as createOrder does.
     */
    public RequestBody toRequestBody(JSONObject params) {
        String json = params.toString();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
