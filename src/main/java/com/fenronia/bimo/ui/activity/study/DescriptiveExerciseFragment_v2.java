/*
 * Shows an outline image with a signature pad for drawing over it, and clears the strokes when the
 * close button is tapped. initViews inflates the layout and assigns the views. initData loads the
 * outline image and, outside StudyActivity, resizes it and moves the close button. initListeners
 * wires the button. The last two read fields that only initViews sets, so initViews has to run
 * first.
 */
package com.fenronia.bimo.ui.activity.study;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenronia.bimo.R;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.gcacace.signaturepad.views.SignaturePad;

public class DescriptiveExerciseFragment_v2 extends BaseViewFragment implements View.OnClickListener {

    ImageView hollowView;
    SignaturePad signaturePad;
    View closeView;
    RelativeLayout rootLayout;

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.fragment_descriptive_exercise_v2);
        // Each lookup goes through getView(), so if the fragment has no view yet, the call throws
        // a NullPointerException.
        signaturePad = (SignaturePad) getView().findViewById(R.id.brush_pen);
        hollowView = (ImageView) getView().findViewById(R.id.img_hollow_view);
        closeView = getView().findViewById(R.id.btn_close_view);
        signaturePad.setMaxWidth(getResources().getDimension(R.dimen.x6));
        // A weight of 0.1 lets each new touch velocity move the smoothed velocity only slightly,
        // so stroke width changes gradually instead of jumping with drawing speed.
        signaturePad.setVelocityFilterWeight(0.1f);
    }

    @Override
    public void initData() {
        // Inside StudyActivity the image URL comes from that activity's word; any other host
        // reads it from the session user instead.
        if (getActivity() instanceof StudyActivity) {
            ImageLoader.with(this)
                    .load(((StudyActivity) getActivity()).wordEntity.getImgHollowUrl())
                    .centerCrop()
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(hollowView);
        } else {
            // The cast assumes the close button sits in a FrameLayout, and any other parent makes
            // it throw ClassCastException. The margins are edited on the existing params object.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeView.getLayoutParams();
            params.rightMargin = (int) getResources().getDimension(R.dimen.x15);
            params.bottomMargin = (int) getResources().getDimension(R.dimen.y15);

            // Outside StudyActivity the outline image gets a fixed x275 by y275 size instead of
            // the size from its layout.
            ViewGroup.LayoutParams layoutParams = hollowView.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.x275);
            layoutParams.height = (int) getResources().getDimension(R.dimen.y275);

            ImageLoader.with(this)
                    .load(UserSession.getInstance().getUser().getImgHollowUrl())
                    .centerCrop()
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(hollowView);
        }
    }

    @Override
    public void initListeners() {
        closeView.setOnClickListener(this);
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered, so any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.btn_close_view:
                signaturePad.clear();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Guarded so callers may invoke it before initViews has assigned the pad.
     */
    public void clearSignature() {
        if (signaturePad != null) {
            signaturePad.clear();
        }
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * results to the nearest integer: 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, so 21 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Does the inverse of dp2px with the same rounding: 25 px at density 1.5 gives 16.67 + 0.5 =
     * 17.17, so 17 dp.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
