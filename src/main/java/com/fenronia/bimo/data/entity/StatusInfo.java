package com.fenronia.bimo.data.entity;

/** Reply of user/sendcode: result and message. */
public class StatusInfo extends BaseResponse {
}
