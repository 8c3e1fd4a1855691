/*
 * Builds a forum-circle screen with a rotating ad banner over category tabs. On first view
 * creation it shows a loading dialog and sends two requests. The ad response fills a ViewPager
 * with lazily loaded images and clickable nav dots, and starts a 3-second timer that advances the
 * pager through a main-thread Handler. The forum response groups forums by category into child
 * fragments behind scrollable tabs, and its callbacks close the dialog. Both responses store the
 * returned formhash in the app. The root view is cached and reused, so the timer is cancelled in
 * onDestroyView and recreated when the view comes back.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.ScrollTabsAdapter;
import com.dordaren.b2b.adapter.TitleGroupAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.CategoryInfo;
import com.dordaren.b2b.vo.ForumInfo;
import com.dordaren.b2b.vo.ImageADInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.ScrollTabView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.core.Arrays;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("ValidFragment")
public class GroupFragment extends Fragment {
    /**
     * Cached across view recreation, so both requests run only once per fragment instance.
     */
    private View rootView; // 数据展示view
    private List<ForumInfo> contentArrays;
    private List<CategoryInfo> titleArrays;
    private List<GroupAllFragment> groupFragments;
    private MyFavoritesFragment myFavorites;
    private FragmentManager groupManager;

    /**
     * One cached ImageView per ad, sized to imageCount on the first getImageView call.
     */
    private ImageView[] imageViews = null;
    private List<View> navDots = new ArrayList<View>();
    /**
     * Page shown (or about to be shown); the timer advances from here.
     */
    private int currImageIndex = 0;
    /**
     * Index of the dot currently drawn red, so the next change can turn it gray.
     */
    private int prevImageIndex = 0;
    private int imageCount = 0;
    private ViewPager imageViewPager;
    private List<ImageADInfo> imageADs;
    private ScrollTabView scrollTabsView;
    private TitleGroupAdapter tabsAdapter;
    private Dialog dialog;
    private ImageView noImageView;
    protected B2BApp app = B2BApp.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Later calls detach the cached view from its old parent first, because a view with a
        // parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_group, null);
            getImagesData();
            getResponseData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
            // A cancelled Timer cannot be rescheduled, so timeTask builds a fresh one. The timer
            // is non-null only after the ad response has arrived.
            if (mTimer != null) {
                mTimer.cancel();
                timeTask();
            }
        }
        return rootView;
    }

    /**
     * Posts the current formhash to the advlist module; the dialog shown here is dismissed by the
     * getResponseData callbacks.
     */
    private void getImagesData() {
        // 通过dialog，设置自定义的提示效果
        dialog = new Dialog(getActivity(), R.style.loading);// 创建自定义样式dialog
        dialog.setContentView(R.layout.dialog);
        dialog.show();
        AjaxParams params = new AjaxParams();
        params.put("formhash", app.getFormhash());
        String url = UriUtils
                .buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=advlist");
        FinalHttp http = app.getFinalHttp(org.apache.http.protocol.HTTP.UTF_8);
        http.post(url, params, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String data) {
                formatImageData(data);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    private void formatImageData(String data) {
        String variables = JsonUtils.getJsonData(data, "Variables");
        String formhash = JsonUtils.getJsonData(variables, "formhash");
        app.setFormhash(formhash);
        String list = JsonUtils.getJsonData(variables, "list");
        // imageCount is set before the next two calls because both read it.
        imageADs = JsonUtils.getImageADData(list, 1);
        imageCount = imageADs.size();
        showSelectDots();
        showImageViewPager();
    }

    // 动态创建dot
    private void showSelectDots() {
        LinearLayout rl = (LinearLayout) rootView
                .findViewById(R.id.layout_circle_dots);
        // With zero or one ad no dots are created and the row is hidden, so navDots stays empty;
        // setCurrentNavDot checks imageCount for that reason.
        if (imageCount > 1) {
            for (int i = 0; i < imageCount; ++i) {
                View vDot = new View(rootView.getContext());
                vDot.setBackgroundResource(R.drawable.image_nav_dot_gray);
                // Each dot is 8x8 pixels with 3-pixel side margins.
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                        8, 8);
                lps.setMargins(3, 0, 3, 0);
                rl.addView(vDot, lps);
                // The tag carries the dot's index to the shared click handler.
                vDot.setTag(i);
                vDot.setOnClickListener(new View.OnClickListener() { // 绑定事件
                    @Override
                    public void onClick(View v) {
                        Integer pos = (Integer) v.getTag();
                        imageViewPager.setCurrentItem(pos);
                        setCurrentNavDot(pos);
                    }
                });
                navDots.add(vDot);
            }
            // Marks dot 0 red at start, since currImageIndex is still 0.
            setCurrentNavDot(currImageIndex);
        } else {
            rl.setVisibility(View.INVISIBLE);
        }
    }

    /** 广告图片 **/
    private void showImageViewPager() {
        imageViewPager = (ViewPager) getActivity().findViewById(
                R.id.vp_tuijian_image);
        imageViewPager.setOffscreenPageLimit(1);
        imageViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position,
                    Object object) {
                container.removeView(imageViews[position]); // 把移出去的视图移掉

            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View v = getImageView(position);
                v.setOnClickListener(new View.OnClickListener() { // 绑定事件
                    @Override
                    public void onClick(View v) {
                        // Guards the single placeholder page shown when there are no ads.
                        if (position >= imageADs.size()) {
                            return; // 无图片
                        }
                        ImageADInfo info = imageADs.get(position);
                        // Ad type 2 opens adurl through ACTION_VIEW. Any other type treats adurl
                        // as a numeric thread id and opens its first page; a non-numeric adurl
                        // makes Integer.valueOf throw NumberFormatException.
                        if (info.getAdtype() == 2) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri url = Uri.parse(info.getAdurl());
                            intent.setData(url);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(rootView.getContext(), PlateDetailActivity.class);
                            intent.putExtra("tid", Integer.valueOf(info.getAdurl()));
                            intent.putExtra("name", "");
                            intent.putExtra("pid", 0);
                            intent.putExtra("pageNo", 1);
                            startActivity(intent);
                        }
                    }

                });
                container.addView(v);
                return v;
            }

            @Override
            public int getCount() {
                // At least one page, so an empty ad list still shows the placeholder view.
                return imageCount > 0 ? imageCount : 1;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The page key is the view itself, as returned by instantiateItem.
                return arg0 == arg1;
            }

        });

        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Keeps the dots in step with both swipes and timer-driven changes.
                setCurrentNavDot(pos);
            }
        });
        timeTask();
    }

    /**
     * 切换图片和导航
     * 
     * @param position
     */
    private void setCurrentNavDot(int position) {
        // Storing the position lets the timer continue from a page the user picked. Example: dot 0
        // red, then page 2 selected: dot 0 turns gray, dot 2 red, prevImageIndex becomes 2.
        currImageIndex = position;
        if (imageCount > 1) {
            navDots.get(prevImageIndex).setBackgroundResource(
                    R.drawable.image_nav_dot_gray);
            navDots.get(position).setBackgroundResource(
                    R.drawable.image_nav_dot_red);
        }
        prevImageIndex = position;
    }

    /**
     * 异步获取图片
     * 
     * @param position
     */
    private ImageView getImageView(final int position) {
        // By now imageCount is known, because showImageViewPager runs only after formatImageData.
        if (imageViews == null) {
            imageViews = new ImageView[imageCount];
        }

        ImageView view = null;
        // Positions outside the array, which happens only for the placeholder page, share one
        // empty ImageView.
        if (position < 0 || position >= imageViews.length) {
            if (noImageView == null) {
                noImageView = new ImageView(rootView.getContext());
            }
            view = noImageView; // 无图片
        } else {
            view = imageViews[position]; // 获取的是position位置处的view,先在这里

            // Loads the image once, with memory and disk caching and RGB_565 (2 bytes per pixel),
            // then caches the view so later instantiateItem calls reuse it.
            if (view == null) {

                String imageUrl = imageADs.get(position).getPic();
                view = new ImageView(rootView.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP); // 缩放方式

                // UIL创建对象
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                ImageLoader.getInstance().displayImage(imageUrl, view, options);
                imageViews[position] = view; // 赋值操作,后面的从上面取
            }
        }
        return view;
    }

    // 定时器
    private Timer mTimer;

    /**
     * Timer(true) runs on a daemon thread. The task therefore only sends a message, and the
     * Handler, created on the main thread, moves the pager. First tick is after 3 s, then every 3
     * s.
     */
    private void timeTask() {
        mTimer = new Timer(true);
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                doHandler.sendMessage(message);
            }
        };
        mTimer.schedule(mTimerTask, 3000, 3000);
    }

    // handler类接收数据
    @SuppressLint("HandlerLeak")
    private Handler doHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                // Wraps around: with 3 ads the index runs 1, 2, 0, 1, and with no ads it stays 0.
                currImageIndex++;
                if (currImageIndex >= imageADs.size()) {
                    currImageIndex = 0;
                }
                imageViewPager.setCurrentItem(currImageIndex);
                break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the rotation and drops queued advance messages, so the pager is not touched while
        // the view is detached.
        if (mTimer != null) {
            mTimer.cancel();
        }
        doHandler.removeMessages(1);
    }

    /**
     * GETs the forumindex module and dismisses the loading dialog on success and on failure.
     */
    public void getResponseData() {
        String url = UriUtils
                .buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&mobile=no&module=forumindex");
        FinalHttp http = app.getFinalHttp(org.apache.http.protocol.HTTP.UTF_8);
        http.get(url, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String data) {
                // The data is applied before the dialog closes, so the tabs are in place when it
                // disappears.
                formatGroupData(data);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dialog.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    private void formatGroupData(String data) {
        String variables = JsonUtils.getJsonData(data, "Variables");
        String formhash = JsonUtils.getJsonData(variables, "formhash");
        app.setFormhash(formhash);
        // catlist gives the tab categories; forumlist gives every forum, which is split among them
        // below.
        String catlist = JsonUtils.getJsonData(variables, "catlist");
        String forumlist = JsonUtils.getJsonData(variables, "forumlist");
        titleArrays = JsonUtils.getCategoryList(catlist);
        contentArrays = JsonUtils.getForumInfoList(forumlist);
        showSelectContentView();
    }

    /** 显示选择tab */
    private void showSelectTitleView() {
        scrollTabsView = (ScrollTabView) rootView
                .findViewById(R.id.layout_circle_title);
        tabsAdapter = new ScrollTabsAdapter(getActivity());
        // A fixed first tab at index 0, which shifts every category tab up by one.
        tabsAdapter.add("我的圈子");
        for (CategoryInfo info : titleArrays) {
            tabsAdapter.add(info.getName());
        }
        scrollTabsView.setAdapter(tabsAdapter);
    }

    /** 显示选择子项 */
    private void showSelectContentView() { 
        myFavorites = new MyFavoritesFragment(app);
        groupManager = getChildFragmentManager();
        // Puts the favorites fragment in as the initial content, matching tab 0.
        if(groupManager.findFragmentByTag("vp_circle_content") == null) {
	        groupManager.beginTransaction()
	        .replace(R.id.vp_circle_content, myFavorites).commit();
        }
        groupFragments = new ArrayList<GroupAllFragment>();
        for (CategoryInfo category : titleArrays) {
            List<ForumInfo> cForums = new ArrayList<ForumInfo>();
            // Turns the category's bracketed, quoted id list into plain ids, e.g. ["2","36"]
            // becomes "2,36" and then {"2","36"}.
            String str = category.getForums().replace("[", "")
                    .replace("]", "").replaceAll("\"", "");
            String[] forumInfos = str.split(",");
            List<String> forums = Arrays.asList(forumInfos);
            for (ForumInfo forum : contentArrays) {
                // Compares forum ids as strings; matched forums keep the order of contentArrays.
                if (forums.contains(String.valueOf(forum.getFid()))) {
                    cForums.add(forum);
                }
            }
            // Fragments are added in titleArrays order, so tab i (i ≥ 1) maps to
            // groupFragments.get(i - 1).
            GroupAllFragment fragment = new GroupAllFragment(cForums, app);
            groupFragments.add(fragment);
        }
        // Tabs are built only after groupFragments is filled, so the click listener always finds
        // its fragment.
        showSelectTitleView();
        scrollTabsView.setGroupTabsItemClickListener(onGroupClickListener);
    }

    @SuppressLint({ "Recycle" })
    ScrollTabView.GroupTabsItemClickListener onGroupClickListener = new ScrollTabView.GroupTabsItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, int position,
                Object o) {
            // Tab 0 always swaps in a new MyFavoritesFragment instead of the one created in
            // showSelectContentView.
            if (position == 0) { 
                GroupFragment.this.groupManager.
                beginTransaction().replace(R.id.vp_circle_content , new MyFavoritesFragment(GroupFragment.this.app)).commit();
            } else {
            	GroupFragment.this.groupManager.
                beginTransaction().replace(R.id.vp_circle_content , groupFragments.get(position - 1)).commit();
            }
        }
    };
}
