/*
 * A one-method callback that reports a visibility change as a boolean.
 */
package com.fenronia.bimo.ui.fragment;

/**
 * 监听Fragment显隐性
 */

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);//是否对用户可见
}
