/*
 * One micro lesson, with a title, picture, video URL, version and author.
 */
package com.fenronia.bimo.data.entity;

/** A micro lesson of course/list, courseType "micro". */
public class MicroItem {
    private String id;
    private String title;
    private String imgUrl;
    private String videoUrl;
    private String version;
    /**
     * The author field is named differently from the speaker fields of LogicianItem and
     * RealtimeItem, so each type needs its own getter.
     */
    private String microlectureAuthor;

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getImgUrl() { return imgUrl; }

    public String getVideoUrl() { return videoUrl; }

    public String getVersion() { return version; }

    public String getMicrolectureAuthor() { return microlectureAuthor; }
}
