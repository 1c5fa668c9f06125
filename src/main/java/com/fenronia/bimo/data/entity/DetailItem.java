/*
 * Read-only holder for one course card shown in the soft-pen home sections. Nothing in the class
 * writes its fields, so they only get values when a server reply is parsed into it.
 */
package com.fenronia.bimo.data.entity;

/** A course of the soft-pen home sections (course/index/list). */
public class DetailItem {
    private String id;
    private String title;
    private String author;
    private String version;
    private String imgUrl;
    /**
     * The URL that is played when this course is opened; it is kept exactly as received.
     */
    private String videoUrl;

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getAuthor() { return author; }

    public String getVersion() { return version; }

    public String getImgUrl() { return imgUrl; }

    public String getVideoUrl() { return videoUrl; }
}
