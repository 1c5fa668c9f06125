/*
 * Holds the recent scores for one word together with the request's result and message. Every score
 * is a string.
 */
package com.fenronia.bimo.data.entity;

/** Reply of writerecord/getWriteRecords: a word's last three scores and their average. */
public class WordRecordResult {
    private String result;
    private String message;
    private String firstScore;
    private String secondScore;
    private String thirdScore;
    /**
     * Taken from the reply as sent; this class does not work it out from the three scores.
     */
    private String averageScore;

    public String getResult() { return result; }

    public String getMessage() { return message; }

    public String getFirstScore() { return firstScore; }

    public String getSecondScore() { return secondScore; }

    public String getThirdScore() { return thirdScore; }

    public String getAverageScore() { return averageScore; }
}
