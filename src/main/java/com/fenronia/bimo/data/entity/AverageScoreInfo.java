/*
 * Holds one average score, kept as a String rather than a number.
 */
package com.fenronia.bimo.data.entity;

public class AverageScoreInfo {
    private String averageScore;

    public String getAverageScore() { return averageScore; }
}
