package com.fenronia.bimo.data.api;

import a.ad;

import c.b.a_2;
import c.b.o;
import c.b_2;

import cn.lannoren.net.annotation.JsonRequest;

import com.fenronia.bimo.data.ApiMethod;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.ListResult;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;

/**
 * Only isCards is marked ApiMethod, so only its reply is read from "APIDATA" by
 * GsonConverterFactory.
 */
public interface UserService {

    @o(a = "user/getPerson")
    @JsonRequest
    b_2<UserInfo> getPerson(@a_2 ad requestBody);

    @o(a = "user/cards")
    @JsonRequest
    b_2<BaseResponse> getCards(@a_2 ad requestBody);


    /**
     * BaseResponse here is parsed from "APIDATA", while the other BaseResponse calls in this
     * interface are not unwrapped that way.
     */
    @o(a = "user/isCards")
    @ApiMethod
    b_2<BaseResponse> isCards(@a_2 ad requestBody);

    @o(a = "user/addData")
    @JsonRequest
    b_2<BaseResponse> addUserData(@a_2 ad requestBody);


    @o(a = "area/getArea")
    @JsonRequest
    b_2<ListResult<AreaItem2>> getArea(@a_2 ad requestBody);

    @o(a = "user/login") // 登录
    @JsonRequest
    b_2<UserInfo3> login(@a_2 ad requestBody);
}
