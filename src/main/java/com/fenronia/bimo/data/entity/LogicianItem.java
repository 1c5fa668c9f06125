/*
 * One lecture of the logicians course type, with its title, picture, video and speaker.
 */
package com.fenronia.bimo.data.entity;

/** A lecture of course/list, courseType "logicians". */
public class LogicianItem {
    private String id;
    private String title;
    private String imgUrl;
    private String videoUrl;
    /**
     * Unlike MicroItem and RealtimeItem, this class has no version field; only the speaker name is
     * added here.
     */
    private String logiciansName;

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getImgUrl() { return imgUrl; }

    public String getVideoUrl() { return videoUrl; }

    public String getLogiciansName() { return logiciansName; }
}
