package com.fenronia.bimo.data.api;

import c.b.f;
import c.b_2;

import cn.lannoren.net.annotation.JsonRequest;

import com.fenronia.bimo.data.entity.AgreementInfo;

/**
 * Not marked ApiMethod, so GsonConverterFactory will not build the response converter for this
 * call.
 */
public interface VersionService {
    @f(a = "version/getNumber")
    @JsonRequest
    b_2<AgreementInfo> getVersionNumber();
}
