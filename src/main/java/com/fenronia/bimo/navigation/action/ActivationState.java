/*
 * Defines two activation states, each holding a fixed string code that getState returns unchanged.
 */
package com.fenronia.bimo.navigation.action;

public enum ActivationState {
    ACTIVED("0"),NOINFO("-1");

    private String state;

    ActivationState(String str){
        state = str;
    }

    public String getState() {
        return state;
    }
}
