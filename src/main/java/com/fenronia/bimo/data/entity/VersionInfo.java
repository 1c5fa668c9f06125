/*
 * Holds the result string and message of the invoice amount reply.
 */
package com.fenronia.bimo.data.entity;

/** Reply of invoice/getMoney. */
public class VersionInfo {
    private String result;
    private String message;

    public String getResult() { return result; }

    public String getMessage() { return message; }
}
