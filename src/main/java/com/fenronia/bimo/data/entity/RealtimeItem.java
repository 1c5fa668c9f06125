/*
 * One classroom course, with a title, picture, video, version and speaker.
 */
package com.fenronia.bimo.data.entity;

/** A classroom course of course/list, courseType "course". */
public class RealtimeItem {
    private String id;
    private String title;
    private String imgUrl;
    private String videoUrl;
    private String version;
    /**
     * Plays the same role as MicroItem's microlectureAuthor, but is read from a field with a
     * different name.
     */
    private String courseSpeaker;

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getImgUrl() { return imgUrl; }

    public String getVideoUrl() { return videoUrl; }

    public String getVersion() { return version; }

    public String getCourseSpeaker() { return courseSpeaker; }
}
