/*
 * Lists practice records grouped by a key, one list row per BimoWriteMap, with each group's
 * records laid out two to a line inside the row. getView builds every row from scratch, inflating
 * a fresh row plus one child line per pair of records, and stores each cell's index into the
 * group's record list as a view tag. Tapping a score area opens ScoreRecordActivity and tapping a
 * writing area opens StudyActivity, each receiving the tapped record as a Parcelable under the key
 * value. Errors while building a row are swallowed and the row is returned as far as it got.
 */
package com.fenronia.bimo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.data.entity.BimoWriteMap;
import com.fenronia.bimo.data.entity.BimoWriterecord;
import com.fenronia.bimo.ui.activity.user.ScoreRecordActivity;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class PracticeAdapter extends BaseAdapter {
    /**
     * Kept as given, not copied, so changes to the caller's list show on the next redraw; a null
     * list yields zero rows.
     */
    List<BimoWriteMap> items;
    Context context;

    public PracticeAdapter(List<BimoWriteMap> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Every position gives null here and 0 from getItemId, so callers cannot fetch a group or
        // a stable id through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        View view;
        try {
            // convertView is never reused: each call inflates a new row, and convertView is
            // returned only when that inflation throws.
            view = LayoutInflater.from(context).inflate(R.layout.practice_items, viewGroup, false);
        } catch (Exception e) {
            return convertView;
        }
        try {
            final BimoWriteMap bimoWriteMap;
            TextView dateview = (TextView) view.findViewById(R.id.text_date_view);
            final LinearLayout contain = (LinearLayout) view.findViewById(R.id.contain_view);
            final List<BimoWriterecord> records;
            bimoWriteMap = items.get(i);
            records = bimoWriteMap.getListRecord();
            dateview.setText(bimoWriteMap.getKey());
            int nums;
            // nums is the number of two-cell lines, half the record count rounded up: 5 records
            // give 3 lines, 4 records give 2.
            if (records.size() % 2 == 1) {
                nums = records.size() / 2 + 1;
            } else {
                nums = records.size() / 2;
            }
            for (int j = 0; j < nums; j++) {
                // Inflated without a parent, so the layout_ attributes on the line's root are not
                // applied and the container gives it default params.
                View childview = LayoutInflater.from(context).inflate(R.layout.practice_item, null);
                contain.addView(childview);
                View rightWriteRecord = childview.findViewById(R.id.right_view);
                View leftWriteRecord = childview.findViewById(R.id.left_view);
                ImageView leftImageView = (ImageView) childview.findViewById(R.id.img_font_left_view);
                ImageView rightImageView = (ImageView) childview.findViewById(R.id.img_font_right_view);
                TextView leftText = (TextView) childview.findViewById(R.id.text_font_first_view);
                leftText.setText(records.get(j * 2).getWordname());
                TextView rightText = (TextView) childview.findViewById(R.id.text_font_second_view);
                View leftScoreView = childview.findViewById(R.id.left_score_record_view);
                View rightScoreView = childview.findViewById(R.id.right_score_record_view);
                leftWriteRecord.setTag(j * 2);
                leftScoreView.setTag(j * 2);
                // Thumbnails are center-cropped, skip the memory cache and are kept in the disk
                // cache.
                ImageLoader.with(viewGroup.getContext()).load(records.get(j * 2).getImgurl()).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(leftImageView);

                // Every line before the last has a full pair. On the last line, an odd count hides
                // the right cell with INVISIBLE, which keeps its space in the layout; an even
                // count fills it like the others.
                if (j < nums - 1) {
                    rightWriteRecord.setTag(j * 2 + 1);//奇数
                    rightScoreView.setTag(j * 2 + 1);
                    rightText.setText(records.get(j * 2 + 1).getWordname());
                    ImageLoader.with(viewGroup.getContext()).load(records.get(j * 2 + 1).getImgurl()).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(rightImageView);
                } else {
                    if (records.size() % 2 == 1) {
                        rightWriteRecord.setVisibility(View.INVISIBLE);
                    } else {
                        rightWriteRecord.setTag(j * 2 + 1);//奇数
                        rightScoreView.setTag(j * 2 + 1);
                        rightText.setText(records.get(j * 2 + 1).getWordname());
                        ImageLoader.with(viewGroup.getContext()).load(records.get(j * 2 + 1).getImgurl()).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(rightImageView);
                    }
                }
                // Each listener reads the index from the tag at click time and looks it up in this
                // group's records, captured when the row was built.
                leftScoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("value", records.get(tag));
                        Intent intent = new Intent(context, ScoreRecordActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                rightScoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("value", records.get(tag));
                        Intent intent = new Intent(context, ScoreRecordActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                // Writing cells open StudyActivity instead, with the same record extra.
                leftWriteRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("value", records.get(tag));
                        Intent intent = new Intent(context, StudyActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                rightWriteRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the right writing cell guards its handler, so any exception thrown
                        // there is dropped and the tap does nothing.
                        try {
                            int tag = (int) v.getTag();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("value", records.get(tag));
                            Intent intent = new Intent(context, StudyActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });

            }
        } catch (Exception e) {

        }
        // Also reached after a swallowed failure, so a row can come back with fewer lines than its
        // records need.
        return view;
    }
}
