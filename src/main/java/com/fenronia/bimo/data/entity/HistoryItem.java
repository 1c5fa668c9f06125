/*
 * One practice record, with the word it belongs to, the picture that was written and when it was
 * made.
 */
package com.fenronia.bimo.data.entity;

/** One practice record of writerecord/getArrayList. */
public class HistoryItem {
    private String wordId;
    private String wordName;
    private String imgUrl;
    /**
     * Kept as the raw string from the reply; it is never parsed into a date.
     */
    private String createTime;

    public String getWordId() { return wordId; }

    public String getWordName() { return wordName; }

    public String getImgUrl() { return imgUrl; }

    public String getCreateTime() { return createTime; }
}
