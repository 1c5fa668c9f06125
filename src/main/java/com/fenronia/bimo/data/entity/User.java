/*
 * The word entity that SummaryInfo.getWordEntity returns. HomePresenter keeps it after a scan.
 */
package com.fenronia.bimo.data.entity;

/** A word: its picture, hollow (tracing) picture, stroke animation and writing video. */
public class User {
    private String id;
    private String name;
    private String imgUrl;
    private String imgHollowUrl;
    private String gifUrl;
    private String videoUrl;
    /**
     * Kept as a raw string; the class gives no meaning to its values.
     */
    private String status;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getImgUrl() { return imgUrl; }

    public String getImgHollowUrl() { return imgHollowUrl; }

    public String getGifUrl() { return gifUrl; }

    public String getVideoUrl() { return videoUrl; }

    public String getStatus() { return status; }
}
