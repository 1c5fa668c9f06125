package com.fenronia.bimo.data.entity;

/** Reply of course/isLook: result and message. */
public class UserInfo2 extends BaseResponse {
}
