/*
 * Declares launch routing: choose a route, schedule or make the jump, and test first launch.
 */
package com.fenronia.bimo.presenter;

public interface LoadMoreView {

    void chooseRoute();

    void scheduleJump();

    boolean isFirstLaunch();

    void jumpNow();
}
