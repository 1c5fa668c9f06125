package com.fenronia.bimo.data.entity;

import java.util.List;

/** One group of practice records (key: the group's date). */
public class BimoWriteMap {
    /**
     * key and listRecord stay null until set or filled.
     */
    private String key;
    private List<BimoWriterecord> listRecord;

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public List<BimoWriterecord> getListRecord() { return listRecord; }

    public void setListRecord(List<BimoWriterecord> listRecord) { this.listRecord = listRecord; }
}
