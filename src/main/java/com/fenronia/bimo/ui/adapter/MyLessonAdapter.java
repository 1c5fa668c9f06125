/*
 * Binds the user's lessons to list rows, each showing level, name, optional author, cover image
 * and viewing progress. In edit mode each row also shows a checkbox that reflects the lesson's own
 * checked flag. setItemChecked, selectAll and deselectAll change that flag on the items and rebind
 * the whole list, and setEditMode switches between the two row forms. Progress text comes from
 * comparing the parsed learned time with the parsed duration.
 */
package com.fenronia.bimo.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.custom.CustomCircleImage;
import com.fenronia.bimo.data.entity.LessonItem;
import com.bumptech.glide.load.MultiTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyLessonAdapter extends BaseQuickAdapter<LessonItem, BaseViewHolder> {
    private Map<LessonItem, Boolean> checkedMap;
    /**
     * Chooses which row form convert draws; changing it through setEditMode rebinds every row.
     */
    private boolean editMode;

    public MyLessonAdapter(int layoutResId, @Nullable List<LessonItem> data, Map<LessonItem, Boolean> checkedMap, boolean editMode) {
        super(layoutResId, data);
        this.checkedMap = checkedMap;
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonItem item) {
        CheckBox itemCheckBox = helper.getView(R.id.cb_item_select);
        TextView tvAuthor = helper.getView(R.id.tv_lesson_author);
        // Both branches set level, name, author, cover and progress the same way; they differ only
        // in whether the selection checkbox is shown and set.
        if (editMode) {
            helper.setGone(R.id.cb_item_select, true)
                    .setText(R.id.tv_lesson_level, item.getVersion())
                    .setText(R.id.tv_lesson_name, item.getCourseName());
            // The author line is hidden for an empty or null name, so a recycled row never keeps
            // another lesson's author.
            if (!TextUtils.isEmpty(item.getAuthorName())){
                tvAuthor.setVisibility(View.VISIBLE);
                tvAuthor.setText(String.format("主讲老师: %s", item.getAuthorName()));
            }else {
                tvAuthor.setVisibility(View.GONE);
            }
            // The checkbox mirrors the flag stored on the lesson, so selection survives scrolling
            // and recycling.
            itemCheckBox.setVisibility(View.VISIBLE);
            if (item.isChecked()) {
                itemCheckBox.setChecked(true);
            } else {
                itemCheckBox.setChecked(false);
            }
            // The cover is center-cropped first and then given rounded corners of the x5
            // dimension.
            ImageLoader.with(mContext).load(item.getImgUrl())
                    .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation((int) mContext.getResources().getDimension(R.dimen.x5), 0)))
                    .into((CustomCircleImage) helper.getView(R.id.iv_lesson));

            // Watched to the end when the learned time equals the full duration
            try {
                // Duration is read as hours, minutes and seconds and learned time as minutes and
                // seconds, both on the same default day, so "00:05:30" and "05:30" parse to the
                // same instant and show as watched to the end.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                long duration = format.parse(item.getDuration()).getTime();

                SimpleDateFormat format2 = new SimpleDateFormat("mm:ss");
                long learnTime = format2.parse(item.getLearnTime()).getTime();

                // Any mismatch, including a learned time short of the duration, shows the raw
                // learned time as how far the lesson was watched.
                if (duration == learnTime) {
                    helper.setText(R.id.tv_lesson_looked, "已看完");
                } else {
                    helper.setText(R.id.tv_lesson_looked, "已看至" + item.getLearnTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // An unreadable time still shows this lesson's own progress, not a recycled row's.
                helper.setText(R.id.tv_lesson_looked, "已看至" + item.getLearnTime());
            }

        } else {
            // Outside edit mode the checkbox is hidden, and its checked state is not updated.
            itemCheckBox.setVisibility(View.GONE);
            helper.setGone(R.id.cb_item_select, false)
                    .setText(R.id.tv_lesson_level, item.getVersion())
                    .setText(R.id.tv_lesson_name, item.getCourseName());

            if (!TextUtils.isEmpty(item.getAuthorName())){
                tvAuthor.setVisibility(View.VISIBLE);
                tvAuthor.setText(String.format("主讲老师: %s", item.getAuthorName()));
            }else {
                tvAuthor.setVisibility(View.GONE);
            }

            ImageLoader.with(mContext).load(item.getImgUrl())
                    .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation((int) mContext.getResources().getDimension(R.dimen.x5), 0)))
                    .into((CustomCircleImage) helper.getView(R.id.iv_lesson));

            // Watched to the end when the learned time equals the full duration
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                long duration = format.parse(item.getDuration()).getTime();

                SimpleDateFormat format2 = new SimpleDateFormat("mm:ss");
                long learnTime = format2.parse(item.getLearnTime()).getTime();

                if (duration == learnTime) {
                    helper.setText(R.id.tv_lesson_looked, "已看完");
                } else {
                    helper.setText(R.id.tv_lesson_looked, "已看至" + item.getLearnTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // An unreadable time still shows this lesson's own progress, not a recycled row's.
                helper.setText(R.id.tv_lesson_looked, "已看至" + item.getLearnTime());
            }
        }
    }

    /**
     * The flag lives on the lesson item, and the full refresh redraws its checkbox; position must
     * be within the current data.
     */
    public void setItemChecked(boolean checked, int position) {
        mData.get(position).setChecked(checked);
        notifyDataSetChanged();
    }

    public boolean isItemChecked(int position) {
        return mData.get(position).isChecked();
    }

    /**
     * Marks every loaded lesson, then rebinds all rows once instead of per item.
     */
    public void selectAll() {
        for (LessonItem data : mData) {
            data.setChecked(true);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (LessonItem data : mData) {
            data.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the lessons after those already shown, as when a further page loads.
     */
    public void appendData(List<LessonItem> lessons) {
        addData(lessons);
    }

    /**
     * The full refresh is needed because every visible row must switch form.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
