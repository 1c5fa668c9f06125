package com.fenronia.bimo.data.entity;

/** A picture of course/carousel/list: a banner (type "banner", opens its course video) or an entry picture ("entry"). */
public class BannerInfo {
    /**
     * Compared as text with "banner" or "entry"; any other value matches neither.
     */
    private String type;
    private String id;
    private String title;
    private String courseType;
    private String imgUrl;
    private String videoUrl;

    public String getType() { return type; }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getCourseType() { return courseType; }

    public String getImgUrl() { return imgUrl; }

    public String getVideoUrl() { return videoUrl; }
}
