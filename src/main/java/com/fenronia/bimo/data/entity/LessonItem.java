/*
 * One course the user has watched, with the course's details, its total length and how far the
 * user got. It also carries a device-only checked mark for list selection.
 */
package com.fenronia.bimo.data.entity;

/** A watched course of course/record/list; duration "HH:mm:ss", learnTime "mm:ss". */
public class LessonItem {
    private String id;
    private String courseId;
    private String courseType;
    private String courseName;
    private String authorName;
    private String version;
    private String imgUrl;
    private String videoUrl;
    private String duration;
    private String learnTime;
    /**
     * Transient and false at first; it tracks list selection only and is never sent back.
     */
    private transient boolean checked;

    public String getId() { return id; }

    public String getCourseId() { return courseId; }

    public String getCourseType() { return courseType; }

    public String getCourseName() { return courseName; }

    public String getAuthorName() { return authorName; }

    public String getVersion() { return version; }

    public String getImgUrl() { return imgUrl; }

    public String getVideoUrl() { return videoUrl; }

    public String getDuration() { return duration; }

    public String getLearnTime() { return learnTime; }

    /**
     * The only reply field that has a setter, so progress can be overwritten in place. For
     * example, "03:20" can become "05:10" while duration "00:12:30" stays as it was; neither value
     * is converted here.
     */
    public void setLearnTime(String learnTime) { this.learnTime = learnTime; }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) { this.checked = checked; }
}
