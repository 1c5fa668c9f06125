package com.fenronia.bimo.data.entity;

/** A hard-pen video of a grade's list (hardpen/getGradeList). */
public class HardPenItem {
    /**
     * Same fields as HardPenData.HardPenItem, but a separate type.
     */
    private String id;
    private String title;
    private String imgUrl;
    private String videoUrl;

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getImgUrl() { return imgUrl; }

    public String getVideoUrl() { return videoUrl; }
}
