/*
 * Fills a load-more list row for a micro-lecture item with its version, title, author and a cover
 * image with rounded corners.
 */
package com.fenronia.bimo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.data.entity.MicroItem;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MicroAdapter extends BaseLoadMoreAdapter<MicroItem> {

    public MicroAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MicroItem item) {
        TextView microGrade = helper.getView(R.id.micro_grade);
        TextView microName = helper.getView(R.id.micro_name);
        TextView microAuthor = helper.getView(R.id.micro_author);
        ImageView microImg = helper.getView(R.id.micro_img);
        // The version text goes into the view named for the grade.
        microGrade.setText(item.getVersion());
        microName.setText(item.getTitle());
        microAuthor.setText(item.getMicrolectureAuthor());
        // The image is rounded on all corners by the x5 dimension in pixels, truncated to an int.
        ImageLoader.with(mContext).load(item.getImgUrl())
                .transform(new RoundedCornersTransformation((int) mContext.getResources().getDimension(R.dimen.x5), 0))
                .into(microImg);
    }
}
