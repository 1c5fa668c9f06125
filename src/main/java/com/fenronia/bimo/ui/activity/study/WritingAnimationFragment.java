/*
 * Shows the stroke animation GIF for the current word in contentImageView. initData calls loadGif,
 * which uses the word of the hosting StudyActivity when there is one and otherwise the session
 * user's word, with the same placeholder and cache settings in both cases. Outside StudyActivity
 * the image view is also resized from dimension resources before loading.
 */
package com.fenronia.bimo.ui.activity.study;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.fenronia.bimo.util.UserSession;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class WritingAnimationFragment extends BaseViewFragment {
    protected WebView webView;
    ImageView contentImageView;

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.fragment_writing_animation);
        // Both views are looked up through getView() after the layout has been set.
        webView = (WebView) getView().findViewById(R.id.web_view);
        contentImageView = (ImageView) getView().findViewById(R.id.img_content_view);
    }

    @Override
    public void initData() {
        loadGif();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }

    public void loadGif() {
        // The host decides where the GIF URL comes from: the activity's wordEntity or the session
        // user.
        if (getActivity() instanceof StudyActivity) {
            // With skipMemoryCache(true) and DiskCacheStrategy.RESOURCE, Glide keeps the GIF out
            // of its memory cache and caches the decoded resource on disk, so later loads read
            // from disk rather than the network.
            ImageLoader.with(getActivity()).asGif()
                    .load(((StudyActivity) getActivity()).wordEntity.getGifUrl()).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.mipmap.bimo_mizige)
                    .into(contentImageView);
        } else {
            // The width and height are set from the x275 and y275 dimensions on the view's current
            // layout params before the GIF loads.
            ViewGroup.LayoutParams layoutParams =
                    contentImageView.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.x275);
            layoutParams.height = (int) getResources().getDimension(R.dimen.y275);
            ImageLoader.with(getActivity()).asGif()
                    .load(UserSession.getInstance().getUser().getGifUrl()).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.mipmap.bimo_mizige)
                    .into(contentImageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
