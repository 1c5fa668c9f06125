/*
 * Shows one page per grade in a cycling pager, with a grade header, a "more" button and up to four
 * lesson thumbnails for that grade. The pager asks getRealCount for the page count and
 * createItemView for each page. createItemView inflates a fresh layout, initViews stores its child
 * views in the shared fields, and bindItem then fills those fields, so the two calls must run in
 * that order for each page. Clicking a thumbnail passes the item stored in that view's tag to
 * openVideo, which opens the course video summary for that item.
 */
package com.fenronia.bimo.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.data.entity.HardPenData;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.UserSession;

import java.util.List;

public class HardPenViewPagerAdapter extends CyclePagerAdapter {

    /**
     * One inner list per page: the outer index is the page position, and the inner list holds that
     * grade's items, of which only the first four are shown.
     */
    private List<List<HardPenData.HardPenItem>> items;
    /**
     * These fields point at the views of the page inflated most recently; each createItemView call
     * replaces them before binding.
     */
    private TextView gradeText;
    private ImageView moreButton;
    private ImageView image1;
    private TextView title1;
    private ImageView image2;
    private TextView title2;
    private ImageView image3;
    private TextView title3;
    private ImageView image4;
    private TextView title4;

    /**
     * Keyed by page position 0 to 5: the header label for that grade and the code handed to the
     * hard-pen list screen when "more" is pressed.
     */
    private SparseArray<String> gradeNames;
    private SparseArray<String> gradeCodes;
    private Context context;

    public HardPenViewPagerAdapter(Context context, List<List<HardPenData.HardPenItem>> items) {
        super();
        this.context = context;
        this.items = items;
        // Only fills the grade name and code tables.
        initGradeTables();
    }

    /**
     * Both tables use the same keys, so a position yields a matching name and code; for example,
     * position 2 gives the third label and "103".
     */
    private void initGradeTables() {
        gradeNames = new SparseArray<>();
        gradeNames.put(0, "一年级");
        gradeNames.put(1, "二年级");
        gradeNames.put(2, "三年级");
        gradeNames.put(3, "四年级");
        gradeNames.put(4, "五年级");
        gradeNames.put(5, "六年级");

        gradeCodes = new SparseArray<>();
        gradeCodes.put(0, "101");
        gradeCodes.put(1, "102");
        gradeCodes.put(2, "103");
        gradeCodes.put(3, "104");
        gradeCodes.put(4, "105");
        gradeCodes.put(5, "106");
    }

    @Override
    public int getRealCount() {
        // A null list counts as zero pages rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public View createItemView(int position, View recycledView, ViewGroup parent) {
        // The recycled view is ignored and each page is inflated new, so initViews must rebind the
        // shared fields before bindItem uses them.
        View v = LayoutInflater.from(context).inflate(R.layout.item_hardpen_home, parent, false);
        initViews(v);
        bindItem(v, position);
        return v;
    }

    private void bindItem(View convertView, int position) {
        // Only the six positions in the grade tables get a header and a "more" action; a later
        // position keeps the layout's default header.
        if (position < gradeNames.size()) {
            gradeText.setText(gradeNames.get(position));
            // The listener captures this page's position, so it keeps opening the right grade
            // after the shared fields move to another page.
            moreButton.setOnClickListener(v -> Navigator.openHardPenList(context, gradeCodes.get(position), gradeNames.get(position)));
        }
        // Guards against a page position with no matching grade list.
        if (position < items.size()) {
            List<HardPenData.HardPenItem> gradeHardPens = items.get(position);
            int gradeSize = gradeHardPens.size();

            // Slots with no data keep a newly built empty item, so every image and title is still
            // bound; with two items in a grade, slots 3 and 4 get these blanks.
            HardPenData.HardPenItem pen1 = new HardPenData.HardPenItem();
            HardPenData.HardPenItem pen2 = new HardPenData.HardPenItem();
            HardPenData.HardPenItem pen3 = new HardPenData.HardPenItem();
            HardPenData.HardPenItem pen4 = new HardPenData.HardPenItem();
            if (gradeSize > 0)
                pen1 = gradeHardPens.get(0);
            if (gradeSize > 1)
                pen2 = gradeHardPens.get(1);
            if (gradeSize > 2)
                pen3 = gradeHardPens.get(2);
            if (gradeSize > 3)
                pen4 = gradeHardPens.get(3);

            ImageLoader.with(context).load(pen1.getImgUrl()).centerCrop().into(image1);
            title1.setText(pen1.getTitle());
            ImageLoader.with(context).load(pen2.getImgUrl()).centerCrop().into(image2);
            title2.setText(pen2.getTitle());
            ImageLoader.with(context).load(pen3.getImgUrl()).centerCrop().into(image3);
            title3.setText(pen3.getTitle());
            ImageLoader.with(context).load(pen4.getImgUrl()).centerCrop().into(image4);
            title4.setText(pen4.getTitle());

            // Each image carries its own item as a tag, so the shared click handler reads the item
            // of the view that was clicked rather than the latest shared field.
            image1.setTag(pen1);
            image1.setOnClickListener(v -> openVideo((HardPenData.HardPenItem) v.getTag()));

            image2.setTag(pen2);
            image2.setOnClickListener(v -> openVideo((HardPenData.HardPenItem) v.getTag()));

            image3.setTag(pen3);
            image3.setOnClickListener(v -> openVideo((HardPenData.HardPenItem) v.getTag()));

            image4.setTag(pen4);
            image4.setOnClickListener(v -> openVideo((HardPenData.HardPenItem) v.getTag()));
        }
    }

    private void initViews(View v) {
        // Ties each shared field to a child of the view just inflated; it must run before bindItem
        // for the same view.
        moreButton = (ImageView) v.findViewById(R.id.hard_pen_more);
        gradeText = (TextView) v.findViewById(R.id.item_hardpen_grade);
        image1 = (ImageView) v.findViewById(R.id.item_hardpen_img1);
        title1 = (TextView) v.findViewById(R.id.item_hardpen_text1);
        image2 = (ImageView) v.findViewById(R.id.item_hardpen_img2);
        title2 = (TextView) v.findViewById(R.id.item_hardpen_text2);
        image3 = (ImageView) v.findViewById(R.id.item_hardpen_img3);
        title3 = (TextView) v.findViewById(R.id.hard_pen_text3);
        image4 = (ImageView) v.findViewById(R.id.item_hard_img4);
        title4 = (TextView) v.findViewById(R.id.item_hardpen_text4);
    }

    private void openVideo(HardPenData.HardPenItem item) {
        // A blank placeholder (no lesson in that slot) opens nothing.
        if (item.getId() == null) {
            return;
        }
        // Builds the video parameters from the signed-in user's id, the item id and the fixed type
        // string "pen", then opens the summary screen with the item's video URL and title.
        VideoParams videoParams = new VideoParams(UserSession.getInstance().getUserId(context), item.getId(), "pen", null);
        Navigator.openCourseVideoSummary(context, videoParams, item.getVideoUrl(), item.getTitle());
    }
}
