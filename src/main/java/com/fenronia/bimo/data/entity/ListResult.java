/*
 * Wraps a single list of any element type, with no paging data.
 */
package com.fenronia.bimo.data.entity;

import java.util.List;

public class ListResult<T> {
    private List<T> list;

    public List<T> getList() { return list; }
}
