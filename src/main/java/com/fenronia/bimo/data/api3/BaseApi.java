package com.fenronia.bimo.data.api3;

/**
 * Common parent of the API facades.
 */
public interface BaseApi {
}
