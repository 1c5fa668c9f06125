// Stand-in for ImmersionBar (com.gyf.barlibrary, not served): the type only; the app declares a field of it and calls nothing on it.
package com.gyf.barlibrary;

public final class ImmersionBar {
    private ImmersionBar() {
    }
}
