/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenronia.bimo.data.api.stub;

public class EmptyStub {
}
