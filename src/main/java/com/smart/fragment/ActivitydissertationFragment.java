/*
 * Shows a banner carousel above an embedded news list fragment, plus two image buttons that open
 * the 摇摇乐 page and the 互动 screen. onCreateView builds the views once and wires both buttons.
 * startGetData and onRefresh both call getData, which fetches banner items asynchronously. When
 * the reply has status 1, it builds one page view per item and restarts the CirclePageIndicator's
 * scrolling. The callback uses vp, ci and mTopAdapter, which onCreateView assigns, so the view
 * must be created before a successful reply arrives.
 */
package com.smart.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.activity.InteractionActivity;
import com.smart.app.MyApplication;
import com.smart.entity.Index_img;
import com.smart.entity.Results;
import com.smart.player.SinglePlayer;
import com.smart.tools.OkHttpClientManager;
import com.smart.user.UserLogin;
import com.smart.zjk.R;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ActivitydissertationFragment extends SmartFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * 当前列表ID
     */
    private int id = 71;
    /**
     * Banner page views, one per entry of mListIndex; createTopView clears and refills this same
     * list object rather than replacing it.
     */
    private List<View> mListV = new ArrayList<View>();
    private TopImgViewPagerAdapter mTopAdapter;
    private ViewPager vp;
    /**
     * Banner items from the last response with status 1; replaced as a whole on each such
     * response.
     */
    private List<Index_img> mListIndex = new ArrayList<Index_img>();

    /**
     * 页循环器标识
     */
    private CirclePageIndicator ci;


    /**
     * 新闻Fragment
     */
    private ListNewsFragment_null fragMent;


    /**
     * 记录列表加载次数
     */
    private int loadCount = 0;

    /**
     * Base address for the 摇摇乐 page; the top button appends the logged-in user's name and password
     * as query parameters.
     */
    public static final String yaoyaole_url = "http://www.app-portal.example/share/shake.php";

    /**
     * Shows a loading placeholder and a failure image, and caches banner images on disk but not in
     * memory.
     */
    private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_loading_normal).showImageOnFail(R.drawable.default_load_image_fail_large)
            .cacheInMemory(false).cacheOnDisk(true).build();


    /**
     * 页面上的两个按钮 摇摇乐，互动
     */
    private ImageView top, bottom;
    /**
     * Set by the one-argument constructor, or filled in from getActivity() in onCreateView when
     * still null.
     */
    private Context context;

    public ActivitydissertationFragment(Context context) {
        super();
        this.context = context;
    }

    /**
     * No-argument constructor, which Android uses to re-create the fragment; context is then taken
     * from the host activity.
     */
    public ActivitydissertationFragment() {
    }


    /**
     * SmartFragment hook; loads the banner with type 0.
     */
    @Override
    protected void startGetData() {
        getData(0);
    }


    private void getData(final int type) {
        String url = "http://www.app-portal.example/do/myapi/waptpimg.php";

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<Results<Index_img>>() {

            @Override
            public void onError(Request request, Exception e) {
                loadFinish();
            }

            @Override
            public void onResponse(Results<Index_img> response) {


                // A null response or any status other than 1 leaves the current banner untouched,
                // but loadFinish still runs.
                if (response != null && response.getStatus() == 1) {

                    // Old pages are removed and the item list is rebuilt before the adapter is set
                    // again, so the pager never shows stale pages next to new ones.
                    vp.removeAllViewsInLayout();
                    mListIndex.clear();
                    mListIndex.addAll(response.getList());
                    createTopView();
                    vp.setAdapter(mTopAdapter);
                    ci.notifyDataSetChanged();
                    // The indicator is re-bound at page 0 and both scroll modes are restarted
                    // after every successful load.
                    ci.setViewPager(vp, 0);
                    ci.startAutoScroll();
                    ci.startCycleScroll();
                    mTopAdapter.notifyDataSetChanged();

                }

                loadFinish();

            }
        });
    }

    /**
     * 记录加载完成次数
     */
    private void loadFinish() {
        loadCount++;
        if (loadCount != 0) {

            if (loadCount % 2 == 0) {
            } else {
            }
        }
    }


    private void createTopView() {
        mListV.clear();

        for (int i = 0; i < mListIndex.size(); i++) {
            // Each page is inflated from the pager's own context, and each page's click goes to
            // this fragment's onClick.
            View iv = LayoutInflater.from(vp.getContext()).inflate(R.layout.homepage_large_item, null);
            ImageLoader.getInstance().displayImage(mListIndex.get(i).getPicurl(),
                    (ImageView) iv.findViewById(R.id.homepage_large_iv), type_normal_options);

            ((TextView) iv.findViewById(R.id.homepage_large_tv)).setText(mListIndex.get(i).getTitle());
            iv.setOnClickListener(this);
            mListV.add(iv);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) context = getActivity();
        // The root view and all listeners are created only once per instance; later calls reuse
        // them.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dissertation_fragment, null);
            // The child list fragment must be declared in the layout under this id, and is given
            // list id 71.
            fragMent = (ListNewsFragment_null) getChildFragmentManager().findFragmentById(
                    R.id.dissertation_fragment);
            fragMent.SetInitPara(getActivity(), id);

            //互动和摇摇乐在listview的顶部和底部两个imageView实现
            top = (ImageView) mRootView.findViewById(R.id.huodong_top);
            top.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();

                            // Without a logged-in user, the button only shows a login prompt and
                            // opens UserLogin.
                            if (MyApplication.getApp().getCurrentUser() == null) {
                                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();

                                context.startActivity(new Intent(context, UserLogin.class));
                            } else {
                                intent = new Intent(context, SinglePlayer.class);
                                intent.putExtra("target_address", yaoyaole_url + "?username="
                                        + MyApplication.getApp().getCurrentUser().getName() + "&password="
                                        + MyApplication.getApp().getCurrentUser().getPassword());
                                intent.putExtra("player_title", "摇摇乐");
                                context.startActivity(intent);
                            }
                        }
                    }
            );

            bottom = (ImageView) mRootView.findViewById(R.id.huodong_bottom);
            bottom.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, InteractionActivity.class);
                            context.startActivity(intent);
                        }
                    }
            );


            // The indicator and pager are looked up here; getData's callback depends on them.
            ci = (CirclePageIndicator) mRootView.findViewById(R.id.index);
            vp = (ViewPager) mRootView.findViewById(R.id.scroll_prompt);

            mTopAdapter = new TopImgViewPagerAdapter(mListV);

        }


        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * SwipeRefreshLayout callback; reloads the banner with type 1.
     */
    @Override
    public void onRefresh() {
        // 刷新顶部滚动条
        getData(1);
    }
}
