/*
 * Loads a word's image from its hollow-image URL into an ImageView and lays a Slate drawing
 * surface over it for freehand drawing. initViews builds the layout and adds the surface, initData
 * picks the image source according to the host activity, and initListeners wires the close button
 * to wipe the drawing. initData and initListeners use the views that initViews looks up, so
 * initViews must run first.
 */
package com.fenronia.bimo.ui.activity.study;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.custom.brush.Slate;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.fenronia.bimo.util.UserSession;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DescriptiveExerciseFragment extends BaseViewFragment implements View.OnClickListener {
    RelativeLayout brushContainer;
    ImageView hollowView;
    View closeView;
    /**
     * Drawing surface built in code rather than taken from the layout; the close button clears it.
     */
    private Slate brushSlate;

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        // The host window is switched to an RGBA_8888 pixel format with a transparent background
        // before the layout is set, so areas without content show what lies behind.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(window.getAttributes());
        windowParams.format = PixelFormat.RGBA_8888;
        window.setBackgroundDrawableResource(R.drawable.transparent);
        window.setAttributes(windowParams);
        setContentLayout(R.layout.fragment_descriptive_exercise);
        // getView() must already hold the inflated layout, so these lookups only work after
        // setContentLayout.
        brushContainer = (RelativeLayout) getView().findViewById(R.id.brush_content_view);
        hollowView = (ImageView) getView().findViewById(R.id.img_hollow_view);
        closeView = getView().findViewById(R.id.btn_close_view);
        brushSlate = new Slate(getActivity());
        // Inserting at child index 1 puts the slate after the container's first child in drawing
        // order, so it is drawn over that child and under any later children.
        brushContainer.addView(brushSlate, 1);
        brushSlate.setPenColor(Color.BLACK);
        //设置画笔
        brushSlate.setPenType(Slate.TYPE_BRUSH);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            // Both sizes are dp values converted to pixels; at a density of 2.0, 13dp gives 26px
            // and 20dp gives 40px.
            brushSlate.setPenSize(dpToPx(getActivity(), 13), dpToPx(getActivity(), 20));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            brushSlate.setPenSize(dpToPx(getActivity(), 13), dpToPx(getActivity(), 20));
        } else {
            brushSlate.setPenSize(dpToPx(getActivity(), 13), dpToPx(getActivity(), 20));
        }
        hollowView.getWidth();
    }

    @Override
    public void initData() {
        // Under StudyActivity the image comes from that activity's current word; otherwise it
        // comes from the user held by UserSession, and the view is resized first.
        if (getActivity() instanceof StudyActivity) {
            ImageLoader.with(this)
                    .load(((StudyActivity)getActivity()).wordEntity.getImgHollowUrl())
                    .centerCrop()
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(hollowView);

        } else {
            // The existing params object is changed in place to the x275 and y275 dimension
            // values, truncated to whole pixels.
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

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative input: 13dp at
        // density 2.75 is 35.75, plus 0.5 is 36.25, giving 36.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float pxValue) {
        // The same rounding works in the other direction: 36px at density 2.75 is about 13.09,
        // plus 0.5 is 13.59, giving 13.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button only wipes the strokes on the slate; the screen stays open.
            case R.id.btn_close_view:
                brushSlate.clear();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
