/*
 * Fills three vertical LinearLayouts with lesson rows, one section per list of DetailItem, and
 * opens a course video when a row is tapped. Each section is rebuilt from scratch: its container
 * is emptied, then one row is inflated, bound and appended per list element, with the element's
 * index stored as the row's tag. The list setters copy new data in and rebuild only their own
 * section, while an Observable notification rebuilds all three. A tap reads the tag back and looks
 * the item up in the same list, so a list and its rendered rows must change together.
 */
package com.fenronia.bimo.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.data.entity.DetailItem;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.UserSession;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CourseSectionAdapter implements Observer {
    private Context context;
    private Resources resources;
    private Fragment fragment;

    private LinearLayout microContainer;
    private LinearLayout logicianContainer;
    private LinearLayout realtimeContainer;

    /**
     * The three public lists feed both rendering and click lookup; changing one directly leaves
     * its rows showing old data until a setter or update rebuilds that section.
     */
    public List<DetailItem> microLessons = new ArrayList<DetailItem>();
    public List<DetailItem> logicianLessons = new ArrayList<DetailItem>();
    public List<DetailItem> realtimeLessons = new ArrayList<DetailItem>();

    /**
     * The fragment must already have a context, since its resources are read right away; the final
     * refreshAll runs on still-empty lists, so it only clears whatever the containers held.
     */
    public CourseSectionAdapter(Fragment fragment, LinearLayout microContainer, LinearLayout logicianContainer, LinearLayout realtimeContainer) {
        this.fragment = fragment;
        context = fragment.getContext();

        this.microContainer = microContainer;
        this.logicianContainer = logicianContainer;
        this.realtimeContainer = realtimeContainer;
        resources = context.getResources();
        refreshAll();

    }

    @Override
    public void update(Observable o, Object obj) {
        refreshAll();
    }

    private void refreshAll() {
        renderMicroLessons();
        renderLogicianLessons();
        renderRealtimeLessons();
    }

    private void renderMicroLessons() {
        // Clearing first keeps repeated renders from stacking duplicate rows; each row is inflated
        // against the container but attached only after it is fully bound.
        microContainer.removeAllViews();
        for (int i = 0; i < microLessons.size(); i++) {
            DetailItem item = microLessons.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_micro_lesson_sort, microContainer, false);
            // The tag is the row's index in microLessons at render time, e.g. the third row
            // carries 2 and a tap opens microLessons.get(2).
            view.setTag(i);
            view.setOnClickListener(v -> onMicroLessonClick((int) v.getTag()));

            ImageView imageView = (ImageView) view.findViewById(R.id.micro_course_img);
            // The image is center-cropped and then given a corner radius of dimen x5 (the rounding's second
            // argument is 0). Both transforms are combined into one so they apply in order.
            ImageLoader.with(context).load(item.getImgUrl())
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCornersTransformation((int) resources.getDimension(R.dimen.x5), 0)))
                    .into(imageView);

            ((TextView) view.findViewById(R.id.micro_course_version)).setText(item.getVersion());
            ((TextView) view.findViewById(R.id.micro_course_name)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.micro_course_author)).setText(String.format("主讲老师: %s", item.getAuthor()));

            microContainer.addView(view);
        }
    }

    private void renderLogicianLessons() {
        logicianContainer.removeAllViews();
        for (int i = 0; i < logicianLessons.size(); i++) {
            DetailItem item = logicianLessons.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_logician_sort, logicianContainer, false);
            view.setTag(i);
            view.setOnClickListener(v -> onLogicianLessonClick((int) v.getTag()));

            ImageView imageView = (ImageView) view.findViewById(R.id.logicans_img);
            ImageLoader.with(context).load(item.getImgUrl())
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCornersTransformation((int) resources.getDimension(R.dimen.x5), 0)))
                    .into(imageView);
            ((TextView) view.findViewById(R.id.logicans_name)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.logicans_author)).setText(item.getAuthor());

            logicianContainer.addView(view);
        }
    }

    private void renderRealtimeLessons() {
        realtimeContainer.removeAllViews();

        for (int i = 0; i < realtimeLessons.size(); i++) {
            DetailItem item = realtimeLessons.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_realtime_record_sort, realtimeContainer, false);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRealtimeLessonClick((int) v.getTag());
                }
            });
            ImageView imageView = (ImageView) view.findViewById(R.id.realtime_img);
            ImageLoader.with(context).load(item.getImgUrl())
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCornersTransformation((int) resources.getDimension(R.dimen.x5), 0)))
                    .into(imageView);
            ((TextView) view.findViewById(R.id.realtime_version)).setText(item.getVersion());
            ((TextView) view.findViewById(R.id.realtime_name)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.realtime_author)).setText(String.format("主讲老师: %s", item.getAuthor()));
            realtimeContainer.addView(view);
        }
    }

    /**
     * A null argument is ignored and leaves the section as it was; otherwise the elements are
     * copied into the adapter's own list, so later changes to the caller's list don't reach it,
     * and only this section is rebuilt. An empty list clears the section.
     */
    public void setMicroLessons(List<DetailItem> microLessons) {
        if (microLessons != null) {
            this.microLessons.clear();
            this.microLessons.addAll(microLessons);
            renderMicroLessons();
        }
    }

    public void setLogicianLessons(List<DetailItem> logicianLessons) {
        if (logicianLessons != null) {
            this.logicianLessons.clear();
            this.logicianLessons.addAll(logicianLessons);
            renderLogicianLessons();
        }
    }

    public void setRealtimeLessons(List<DetailItem> realtimeLessons) {
        if (realtimeLessons != null) {
            this.realtimeLessons.clear();
            this.realtimeLessons.addAll(realtimeLessons);
            renderRealtimeLessons();
        }
    }


    /**
     * Builds the video request from the current user id, the item's id, the section string micro
     * and a null fourth argument, then passes it with the item's video URL and title to the
     * navigator. The position must be a valid index into microLessons or get throws.
     */
    public void onMicroLessonClick(int position) {
        DetailItem item = microLessons.get(position);
        VideoParams params = new VideoParams(UserSession.getInstance().getUserId(context), item.getId(), "micro", null);
        Navigator.openCourseVideo(context, params, item.getVideoUrl(), item.getTitle());
    }

    /**
     * Same as the micro handler, reading logicianLessons and sending logicians.
     */
    public void onLogicianLessonClick(int position) {
        DetailItem item = logicianLessons.get(position);
        VideoParams params = new VideoParams(UserSession.getInstance().getUserId(context), item.getId(), "logicians", null);
        Navigator.openCourseVideo(context, params, item.getVideoUrl(), item.getTitle());
    }

    public void onRealtimeLessonClick(int position) {
        DetailItem item = realtimeLessons.get(position);
        // The realtime section sends course, not realtime, as its section value.
        VideoParams params = new VideoParams(UserSession.getInstance().getUserId(context), item.getId(), "course", null);
        Navigator.openCourseVideo(context, params, item.getVideoUrl(), item.getTitle());
    }
}
