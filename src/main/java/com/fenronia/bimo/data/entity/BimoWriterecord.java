/*
 * Parcelable record of four String fields, so it can travel in Intents and Bundles. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them: wordId, wordName,
 * imgUrl, createTime.
 */
package com.fenronia.bimo.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One practice record of a word (same JSON as HistoryItem). */
public class BimoWriterecord implements Parcelable {
    private String wordId;
    private String wordName;
    private String imgUrl;
    private String createTime;

    public BimoWriterecord() {
    }

    /**
     * The read order must match writeToParcel exactly, so a new field has to go into both methods
     * at the same position.
     */
    protected BimoWriterecord(Parcel in) {
        wordId = in.readString();
        wordName = in.readString();
        imgUrl = in.readString();
        createTime = in.readString();
    }

    /**
     * Android uses this field to rebuild instances from a Parcel.
     */
    public static final Creator<BimoWriterecord> CREATOR = new Creator<BimoWriterecord>() {
        @Override
        public BimoWriterecord createFromParcel(Parcel in) { return new BimoWriterecord(in); }

        @Override
        public BimoWriterecord[] newArray(int size) { return new BimoWriterecord[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wordId);
        dest.writeString(wordName);
        dest.writeString(imgUrl);
        dest.writeString(createTime);
    }

    public String getWordId() { return wordId; }

    public void setWordId(String wordId) { this.wordId = wordId; }

    public String getWordname() { return wordName; }

    public void setWordName(String wordName) { this.wordName = wordName; }

    /**
     * getImgurl, getImageUrl and getImagePath all return the same imgUrl field.
     */
    public String getImgurl() { return imgUrl; }

    public String getImageUrl() { return imgUrl; }

    public String getImagePath() { return imgUrl; }

    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public void setCreateTime(String createTime) { this.createTime = createTime; }
}
