/*
 * A standalone main that prints a line, then calls login on a LoginPresenterImpl built with null,
 * using sample credentials.
 */
package com.fenronia.bimo.data;

import com.fenronia.bimo.presenter2.LoginPresenterImpl;

/**
 * DESC：实现类的调用
 */

public class LoginDemo {
    public static void main(String[] args) {
        System.out.println("sdfdsfds");
        LoginPresenterImpl loginPresenterIml = new LoginPresenterImpl(null);

        loginPresenterIml.login("13000000000", "password");
    }
}
