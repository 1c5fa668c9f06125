/*
 * Holds the grade string returned for an uploaded writing image.
 */
package com.fenronia.bimo.data.entity;

/** Reply of writerecord/imageGrade. */
public class ScoreResult {
    private String score;

    public String getScore() { return score; }
}
