/*
 * One page of items plus the total page count the server reports.
 */
package com.fenronia.bimo.data.entity;

import java.util.List;

public class PageData<T> {
    private List<T> list;
    private int totalPages;

    public List<T> getList() { return list; }

    public int getTotalPages() { return totalPages; }
}
