package com.fenronia.bimo.data.entity;

/** A banner of course/carousel/list: its picture and the course video it opens. */
public class BannerInfo {
    private String id;
    private String title;
    private String courseType;
    private String imgUrl;
    private String videoUrl;

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getCourseType() { return courseType; }

    public String getImgUrl() { return imgUrl; }

    public String getVideoUrl() { return videoUrl; }
}
