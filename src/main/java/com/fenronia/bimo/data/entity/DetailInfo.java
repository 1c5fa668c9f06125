/*
 * Carries the score string returned once a practice record is added.
 */
package com.fenronia.bimo.data.entity;

/** Reply of writerecord/add. */
public class DetailInfo {
    private String score;

    public String getScore() { return score; }
}
