/*
 * Reply with a String result code, a message and a list of T as its payload, readable only through
 * getters.
 */
package com.fenronia.bimo.data.entity;

import java.util.List;

public class ApiResponse2<T> {
    private String result;
    private String message;
    private List<T> data;

    public String getResult() { return result; }

    public String getMessage() { return message; }

    public List<T> getData() { return data; }
}
