/*
 * Reply with only a String result code and a message, and no payload.
 */
package com.fenronia.bimo.data.entity;

public class BaseResponse {
    private String result;
    private String message;

    public String getResult() { return result; }

    public String getMessage() { return message; }
}
