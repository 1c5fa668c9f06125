/*
 * Holds the hard-pen video lists of every grade in a single reply, with the nested HardPenItem as
 * the element type.
 */
package com.fenronia.bimo.data.entity;

import java.util.List;

/** Reply of hardpen/getPenCourse: per grade (101..106 in order), its hard-pen videos. */
public class HardPenData {
    /**
     * The outer index is the grade's position in the reply and each inner list holds that grade's
     * videos. HardPenPresenterImpl passes this list unchanged to the view as its groups.
     */
    private List<List<HardPenItem>> grades;

    public List<List<HardPenItem>> getGrades() { return grades; }

    public static class HardPenItem {
        private String id;
        private String title;
        private String imgUrl;
        private String videoUrl;

        public HardPenItem() {
        }

        public String getId() { return id; }

        public String getTitle() { return title; }

        public String getImgUrl() { return imgUrl; }

        public String getVideoUrl() { return videoUrl; }
    }
}
