/*
 * Builds the soft-pen course page: a banner carousel, plus three sections (micro, logicians,
 * realtime), each with a header, a lesson list and an entrance image. initData uses the list
 * containers found in initView, so initView must run first. The presenter loads banners and lists,
 * and results come back through the render methods. List data is passed to CourseSectionAdapter,
 * while the images below the banner are replaced by ad URLs. A connectivity receiver registered in
 * initData and unregistered in onDestroy repeats all four loads through onNetWorkConnected.
 */
package com.fenronia.bimo.ui.fragment.course;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.data.entity.DetailItem;
import com.fenronia.bimo.presenter.ListContract;
import com.fenronia.bimo.presenter.impl.SoftPenPresenterImpl;
import com.fenronia.bimo.receiver.NetworkConnectChangedReceiver;
import com.fenronia.bimo.ui.adapter.CourseSectionAdapter;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.view.HomeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.yyydjk.library.BannerLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 软笔
 */
public class SoftPenFragment extends SubjectFragment implements HomeView, NetworkConnectChangedReceiver.NetworkListener, BannerLayout.ImageLoader {
    private ListContract softPenPresenter;

    // 课程的分组
    private RelativeLayout courseMicro;
    private LinearLayout microList;
    private RelativeLayout courLogician;
    private LinearLayout logicansList;
    private RelativeLayout courseRealtimeRecord;
    private LinearLayout realTimeList;

    // 广告
    private BannerLayout banner;// 轮播图
    //  下面入口View
    private ImageView courseMicroEntrence;
    private ImageView courseLogiciansEntrence;
    private ImageView courseRealtimeEntrence;

    private CourseSectionAdapter softPenAdapter;

    private NetworkConnectChangedReceiver networkConnectChangedReceiver;

    @Override
    protected void setListener() {
        // Each section's header and its entrance image open the same list screen. A banner click
        // passes the item position to the presenter.
        courseMicro.setOnClickListener(v -> Navigator.openMicroList(this));

        courLogician.setOnClickListener(v -> Navigator.openLogiciansList(this));

        courseRealtimeRecord.setOnClickListener(v -> Navigator.openRealtimeList(this));

        courseMicroEntrence.setOnClickListener(view -> Navigator.openMicroList(this));
        courseLogiciansEntrence.setOnClickListener(view -> Navigator.openLogiciansList(this));
        courseRealtimeEntrence.setOnClickListener(view -> Navigator.openRealtimeList(this));
        banner.setOnBannerItemClickListener(i -> softPenPresenter.onBannerClick(i));
    }

    @Override
    protected void initData() {
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        // Registered on the context field for connectivity broadcasts, and paired with the
        // unregister in onDestroy.
        context.registerReceiver(networkConnectChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        networkConnectChangedReceiver.setNetworkListener(this);

        softPenPresenter = new SoftPenPresenterImpl(this, getActivity());

        // The adapter fills the three list containers and is added to the concrete presenter as an
        // observer.
        softPenAdapter = new CourseSectionAdapter(this, microList, logicansList, realTimeList);
        ((SoftPenPresenterImpl) softPenPresenter).addObserver(softPenAdapter);
    }

    @Override
    protected void initView(View view) {
        banner = (BannerLayout) view.findViewById(R.id.banner);
        // The banner calls displayImage back for each URL it shows.
        banner.setImageLoader(this);

        courseMicroEntrence = (ImageView) view.findViewById(R.id.course_micro_entrence);
        courseLogiciansEntrence = (ImageView) view.findViewById(R.id.course_logicians_entrence);
        courseRealtimeEntrence = (ImageView) view.findViewById(R.id.course_realtime_entrence);

        courseMicro = (RelativeLayout) view.findViewById(R.id.course_micro);
        microList = (LinearLayout) view.findViewById(R.id.micro_list);

        courLogician = (RelativeLayout) view.findViewById(R.id.cour_logician);
        logicansList = (LinearLayout) view.findViewById(R.id.logicans_list);

        courseRealtimeRecord = (RelativeLayout) view.findViewById(R.id.course_realtime_record);
        realTimeList = (LinearLayout) view.findViewById(R.id.real_time_list);
        Resources resources = getActivity().getResources();

        // Bundled defaults are center-cropped with x5 rounded corners, and stay until
        // renderBelowBanner loads ad URLs, which get no center crop.
        ImageLoader.with(getActivity()).load(R.mipmap.bg_micro).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation((int) resources.getDimension(R.dimen.x5), 0))).into(courseMicroEntrence);
        ImageLoader.with(getActivity()).load(R.mipmap.bg_logicians).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation((int) resources.getDimension(R.dimen.x5), 0))).into(courseLogiciansEntrence);
        ImageLoader.with(getActivity()).load(R.mipmap.bg_realtime).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation((int) resources.getDimension(R.dimen.x5), 0))).into(courseRealtimeEntrence);
    }

    @Override
    protected void inialize() {
        // Four separate loads; onNetWorkConnected repeats the same sequence.
        softPenPresenter.loadBanners();
        softPenPresenter.loadMicroList();
        softPenPresenter.loadLogiciansList();
        softPenPresenter.loadRealTimeList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_soft_pen;
    }

    /*
     * 显示首页微课课程列表
     */
    @Override
    public void renderHomeMicroList(List<DetailItem> micro) {
        // The three render methods only hand each list to the adapter's matching setter.
        softPenAdapter.setMicroLessons(micro);
    }

    /*
     * 显示首页逻辑天才列表
     */
    @Override
    public void renderHomeLogiciansList(List<DetailItem> logicians) {
        softPenAdapter.setLogicianLessons(logicians);
    }

    /*
     * 显示首页实时记录列表
     */
    @Override
    public void renderHomeRealTimeList(List<DetailItem> realTime) {
        softPenAdapter.setRealtimeLessons(realTime);
    }

    /*
     * 展示课程的轮播图
     */
    @Override
    public void renderCourseBanner(List<String> data) {
        // An empty list leaves the banner's current images in place.
        if (data.size() >= 1) {
            banner.setViewUrls(data);
        }
    }

    /*
     * 展示下轮播图的广告位
     */
    @Override
    public void renderBelowBanner(List<String> reclameUrls) {
        Resources resources = getActivity().getResources();
        // Each slot with a URL is updated: the third loads into the micro entry, the second into
        // the logicians entry, the first into the realtime entry. Zero URLs changes nothing.
        int adCount = reclameUrls.size();

        // Example: with two URLs, get(1) goes to the logicians entry and get(0) to the realtime
        // entry, while the micro entry keeps its bundled image.
        if (adCount >= 3) {
            ImageLoader.with(getActivity()).load(reclameUrls.get(2)).transform(new RoundedCornersTransformation((int) resources.getDimension(R.dimen.x5), 0)).into(courseMicroEntrence);
        }
        if (adCount >= 2) {
            ImageLoader.with(getActivity()).load(reclameUrls.get(1)).transform(new RoundedCornersTransformation((int) resources.getDimension(R.dimen.x5), 0)).into(courseLogiciansEntrence);
        }
        if (adCount >= 1) {
            ImageLoader.with(getActivity()).load(reclameUrls.get(0)).transform(new RoundedCornersTransformation((int) resources.getDimension(R.dimen.x5), 0)).into(courseRealtimeEntrence);
        }
    }

    /**
     * The body is empty, so presenter messages are not shown.
     */
    @Override
    public void showToast(String msg) {
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView) {
        // Banner images are loaded with plain Glide and no transformation, unlike the entrance
        // images.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same context the receiver was registered on in initData.
        context.unregisterReceiver(networkConnectChangedReceiver);
    }

    @Override
    public void onNetWorkConnected() {
        softPenPresenter.loadBanners();
        softPenPresenter.loadMicroList();
        softPenPresenter.loadLogiciansList();
        softPenPresenter.loadRealTimeList();
    }
}
