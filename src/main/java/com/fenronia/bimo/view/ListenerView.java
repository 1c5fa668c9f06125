/*
 * Adds nothing to ListDataView; extending types inherit only its members.
 */
package com.fenronia.bimo.view;

public interface ListenerView extends ListDataView {
}
