/*
 * List adapter whose rows each show up to two HardPenItem entries side by side, taken from index 0
 * and index 1 of the row's list. convert binds the image and title for each slot and stores the
 * item as the tag of that slot's wrapper. A tap reads the tag and opens the course video summary
 * for that item through openVideo.
 */
package com.fenronia.bimo.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.data.entity.HardPenItem;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.UserSession;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HardPenAdapter extends BaseLoadMoreAdapter<List<HardPenItem>> {

    /**
     * These fields hold the views of whichever row was bound last; convert reassigns them on every
     * call.
     */
    private ImageView leftImage, rightImage;
    private TextView leftName, rightName;
    private LinearLayout leftWrapper, rightWrapper;

    public HardPenAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, List<HardPenItem> item) {

        leftWrapper = holder.getView(R.id.item_hard_pen_wrapper1);
        rightWrapper = holder.getView(R.id.item_hard_pen_wrapper2);
        leftImage = holder.getView(R.id.item_hard_pen_img1);
        leftName = holder.getView(R.id.item_hard_pen_name1);
        rightImage = holder.getView(R.id.item_hard_pen_img2);
        rightName = holder.getView(R.id.item_hard_pen_name2);

        if (item != null) {
            HardPenItem leftItem = null;
            HardPenItem rightItem = null;

            int size = item.size();
            // A list of 2 or more fills both slots and a list of 1 fills only the left; entries
            // after index 1 are not shown.
            if (size > 1) {
                rightItem = item.get(1);
                leftItem = item.get(0);
            } else if (size > 0) {
                leftItem = item.get(0);
            }

            if (leftItem != null) {
                ImageLoader.with(mContext).load(leftItem.getImgUrl()).applyDefaultOptions().into(leftImage);
                leftName.setText(leftItem.getTitle());
            }

            if (rightItem != null) {
                rightImage.setVisibility(View.VISIBLE);
                rightName.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(rightItem.getImgUrl()).applyDefaultOptions().into(rightImage);
                rightName.setText(rightItem.getTitle());
            } else {
                // INVISIBLE rather than GONE keeps the right slot taking up its space in the row.
                rightImage.setVisibility(View.INVISIBLE);
                rightName.setVisibility(View.INVISIBLE);
            }

            leftWrapper.setTag(leftItem);
            leftWrapper.setOnClickListener(v -> openVideo((HardPenItem) v.getTag()));

            // rightItem may be null here; a tap then passes null to openVideo, which does nothing.
            rightWrapper.setTag(rightItem);
            rightWrapper.setOnClickListener(v -> {
                openVideo((HardPenItem) v.getTag());
            });
        }


    }

    private void openVideo(HardPenItem item) {
        if(item != null){
            // The request carries the current user id, the item id and the fixed string "pen",
            // with null as the last argument.
            VideoParams params = new VideoParams(UserSession.getInstance().getUserId(mContext),item.getId(),"pen",null);
            Navigator.openCourseVideoSummary(mContext, params, item.getVideoUrl(),item.getTitle());
        }
    }
}
