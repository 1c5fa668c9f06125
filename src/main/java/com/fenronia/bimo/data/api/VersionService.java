package com.fenronia.bimo.data.api;

import retrofit2.http.GET;
import retrofit2.Call;

import cn.lannoren.net.annotation.JsonRequest;

import com.fenronia.bimo.data.entity.AgreementInfo;

/**
 * Not marked ApiMethod, so ResponseConverterFactory will not build the response converter for this
 * call.
 */
public interface VersionService {
    @GET("version/getNumber")
    @JsonRequest
    Call<AgreementInfo> getVersionNumber();
}
