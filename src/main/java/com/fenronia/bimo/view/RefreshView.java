/*
 * A single-method contract through which a caller asks the view to stop refreshing.
 */
package com.fenronia.bimo.view;

public interface RefreshView {
    /**
     * stop refresh
     */
    void stopRefresh();
}
