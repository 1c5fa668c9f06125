/*
 * Fills a load-more list row for a realtime lesson with its cover image, title, speaker line and
 * version.
 */
package com.fenronia.bimo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.data.entity.RealtimeItem;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RealtimeAdapter extends BaseLoadMoreAdapter<RealtimeItem> {

    public RealtimeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RealtimeItem item) {
        ImageView imgView = helper.getView(R.id.realtime_img);
        TextView nameText = helper.getView(R.id.realtime_name);
        TextView authorText = helper.getView(R.id.realtime_author);
        TextView versionText = helper.getView(R.id.realtime_version);
        // Only the top corners are rounded, by the x5 dimension in pixels with no margin.
        ImageLoader.with(mContext).load(item.getImgUrl())
                .transform(new RoundedCornersTransformation((int) mContext.getResources().getDimension(R.dimen.x5), 0, RoundedCornersTransformation.CornerType.TOP))
                .into(imgView);
        nameText.setText(item.getTitle());
        // The speaker is put after a fixed label, and a null speaker is printed as the text
        // "null".
        authorText.setText(String.format("主讲老师: %s", item.getCourseSpeaker()));
        versionText.setText(item.getVersion());
    }
}
