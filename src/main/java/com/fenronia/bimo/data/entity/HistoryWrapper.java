/*
 * A page of history records that is built step by step through its setters rather than parsed in
 * one go. It pairs paging fields with the records, which are grouped under string keys.
 */
package com.fenronia.bimo.data.entity;

import java.util.List;
import java.util.Map;

/** Filled by hand from APIDATA.{key,PageTotalCount,page,message,result,PageList}. */
public class HistoryWrapper<T> {
    private String key;
    /**
     * The only numeric paging field; page stays a string exactly as the reply sent it.
     */
    private int pageTotalCount;
    private String page;
    private String message;
    private String result;
    /**
     * Each key maps to its own list of records. The map and its lists are stored as given.
     */
    private Map<String, List<T>> data;

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public int getPageTotalCount() { return pageTotalCount; }

    public void setPageTotalCount(int pageTotalCount) { this.pageTotalCount = pageTotalCount; }

    public String getPage() { return page; }

    public void setPage(String page) { this.page = page; }

    public void setMessage(String message) { this.message = message; }

    public void setResult(String result) { this.result = result; }

    public Map<String, List<T>> getData() { return data; }

    public void setData(Map<String, List<T>> data) { this.data = data; }
}
