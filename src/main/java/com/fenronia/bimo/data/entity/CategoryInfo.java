package com.fenronia.bimo.data.entity;

/** Reply of cards/getCategoryDays: the days left and the category's video URL. */
public class CategoryInfo {
    /**
     * days comes as text; parse it before doing any arithmetic on it.
     */
    private String days;
    private String category;

    public String getDays() { return days; }

    public String getCategory() { return category; }
}
