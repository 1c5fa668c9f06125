package com.fenronia.bimo.data.api;

import a.ad;

import c.b.a_2;
import c.b.o;
import c.b_2;

import cn.lannoren.net.annotation.JsonRequest;

import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;

/**
 * "user/sendcode" is also declared in UserAccountService as sendPhoneCode, so changes to that
 * endpoint affect both.
 */
public interface RegistrationService {
    @o(a = "user/sendcode")
    @JsonRequest
    b_2<StatusInfo> sendRegisterCode(@a_2 ad requestBody);


    @o(a = "user/regit")// 注册
    @JsonRequest
    b_2<BaseResponse> register(@a_2 ad requestBody);

}
