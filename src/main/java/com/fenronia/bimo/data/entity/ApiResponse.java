/*
 * Reply holding an int result code, a message and one payload of type T, readable only through
 * getters.
 */
package com.fenronia.bimo.data.entity;

public class ApiResponse<T> {
    private int result;
    private String message;
    private T data;

    public int getResult() { return result; }

    public String getMessage() { return message; }

    public T getData() { return data; }
}
