/*
 * Empty marker interface that ListContract, RefreshView and PaymentPresenter build on.
 */
package com.fenronia.bimo.presenter;

public interface BaseView {
}
