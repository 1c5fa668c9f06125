/*
 * A Serializable bundle of who watched which course and for how long, which can be passed between
 * screens. All four values are strings.
 */
package com.fenronia.bimo.data.entity.params;

import java.io.Serializable;

/** What the video page reports to CourseAsyncService: who watched which course, and for how long. */
public class VideoParams implements Serializable {
    private String userId;
    private String courseId;
    private String courseType;
    /**
     * Can be null. SoftPenPresenterImpl opens a banner video with null here, and setLearnTime
     * fills it in afterwards.
     */
    private String learnTime;

    public VideoParams() {
    }

    public VideoParams(String userId, String courseId, String courseType, String learnTime) {
        this.userId = userId;
        this.courseId = courseId;
        this.courseType = courseType;
        this.learnTime = learnTime;
    }

    public String getUserId() { return userId; }

    public String getCourseId() { return courseId; }

    public String getCourseType() { return courseType; }

    public String getLearnTime() { return learnTime; }

    /**
     * The only setter, so userId, courseId and courseType stay fixed once the object is
     * constructed.
     */
    public void setLearnTime(String learnTime) { this.learnTime = learnTime; }
}
