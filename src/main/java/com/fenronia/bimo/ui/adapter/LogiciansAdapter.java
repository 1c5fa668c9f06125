/*
 * Binds each item's rounded-corner cover image, title and name into a load-more list row.
 */
package com.fenronia.bimo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.data.entity.LogicianItem;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LogiciansAdapter extends BaseLoadMoreAdapter<LogicianItem> {

    public LogiciansAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogicianItem item) {
        ImageView logiciansImg = helper.getView(R.id.logicians_img);
        TextView logiciansName = helper.getView(R.id.logicians_name);
        TextView logiciansAuthor = helper.getView(R.id.logicians_author);
        // The corner radius is the x5 dimension converted to whole pixels, with no margin, so all
        // four corners are rounded.
        ImageLoader.with(mContext).load(item.getImgUrl())
                .transform(new RoundedCornersTransformation((int) mContext.getResources().getDimension(R.dimen.x5), 0))
                .into(logiciansImg);
        logiciansName.setText(item.getTitle());
        logiciansAuthor.setText(item.getLogiciansName());
    }
}
