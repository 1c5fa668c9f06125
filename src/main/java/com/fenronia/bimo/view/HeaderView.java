/*
 * An interface with no methods; implementing it adds only a type.
 */
package com.fenronia.bimo.view;

public interface HeaderView {
}
