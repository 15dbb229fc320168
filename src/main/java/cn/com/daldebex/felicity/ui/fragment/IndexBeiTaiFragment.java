/*
 * Builds a home screen inside a pull-to-refresh scroll view, made of an image banner with page
 * dots, a one-row grid of entries and a paged list of home data. onCreateView binds the views,
 * sizes the banner, fires the first data request and fills the banner and grid from ConfigUtils.
 * Request results come back through onSuccess and onFail, and a success advances the page counter
 * and appends the items to the list adapter. Pulling the scroll view starts over from page 1. The
 * shared dotViews and bannerViews lists back the pager adapter and both pager listeners.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.HomeDataAdapter;
import cn.com.daldebex.felicity.adapter.IndexGridAdapter;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.request.PageRequestFactory;
import cn.com.daldebex.felicity.model.AppConfig;
import cn.com.daldebex.felicity.model.HomeData;
import cn.com.daldebex.felicity.model.HomeDataResult;
import cn.com.daldebex.felicity.ui.BaseHttpTaskFragment;
import cn.com.daldebex.felicity.ui.activity.EvaluateActivity;
import cn.com.daldebex.felicity.utils.ActivityUtils;
import android.text.TextUtils;
import cn.com.daldebex.felicity.utils.ConfigUtils;
import cn.com.daldebex.felicity.utils.ListViewHelper;
import cn.com.daldebex.felicity.utils.NetworkUtils;
import cn.com.daldebex.felicity.widget.BmListView;
import cn.com.daldebex.felicity.widget.BmScrollView;
import cn.com.daldebex.felicity.widget.ExpandGridView;
import cn.com.daldebex.felicity.widget.InsideViewPager;

import java.util.ArrayList;
import java.util.List;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;
import org.lorvovan.d3utils.widget.D3Toast;

public class IndexBeiTaiFragment extends BaseHttpTaskFragment
{
    @Bind(R.id.viewPager)
    InsideViewPager viewPager;
    @Bind(R.id.dotLayout)
    LinearLayout dotLayout;
    @Bind(R.id.pagerLayout)
    RelativeLayout pagerLayout;
    @Bind(R.id.gridview)
    ExpandGridView gridview;
    @Bind(R.id.listView)
    BmListView listView;
    @Bind(R.id.scrollView)
    BmScrollView scrollView;
    //加载更多的数据时，current page
    private int page;

    /**
     * Filled together by setupBanners, one dot per banner; the pager adapter, page listener and
     * touch listener all index into these lists by the same position.
     */
    List<ImageView> dotViews = new ArrayList<>();
    List<ImageView> bannerViews = new ArrayList<>();

    private IndexGridAdapter gridAdapter;
    private HomeDataAdapter homeDataAdapter;

    @Override
    public void onFail(String taskTag, String errCode, String extra)
    {
        super.onFail(taskTag, errCode, extra);
        // Ends the pull-to-refresh indicator on failure as well as on success, so it is not left
        // spinning; the page counter is not advanced here.
        scrollView.onRefreshComplete();
        listView.setEmptyText("\u52a0\u8f7d\u5931\u8d25");
    }

    @Override
    public void onSuccess(String taskTag, Object data, String extra)
    {
        super.onSuccess(taskTag, data, extra);
        scrollView.onRefreshComplete();
        // page holds the next page to fetch: a refresh requests page 1 and this success moves it
        // to 2. Any successful result is cast to HomeDataResult, so this fragment's task helper
        // must deliver only home data here.
        page++;
        HomeDataResult result = (HomeDataResult) data;
        appendHomeData(result.getData());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater,R.layout.fragment_index_beitai);
        // Must run before any bound field is touched, since the fields stay null until they are
        // bound.
        ButterKnife.bind(this,view);
        // Makes the banner area as wide as the screen and half as tall; for example, a
        // 1080-pixel-wide screen gives a 1080 by 540 banner.
        ViewGroup.LayoutParams lp = pagerLayout.getLayoutParams();
        lp.height = (int) (NetworkUtils.getScreenWidth(EvaluateActivity.ctx)*0.5);
        lp.width = NetworkUtils.getScreenWidth(EvaluateActivity.ctx);
        pagerLayout.setLayoutParams(lp);
        // Starts the first page request before the banner and grid are filled; its result arrives
        // later through onSuccess or onFail.
        loadData(true);
        setupBanners(ConfigUtils.getBannerConfigs());
        List<AppConfig> gridList = ConfigUtils.getGridConfigs();
        // The grid is skipped when there is no config list; otherwise one column per entry puts
        // every entry on a single row, so four entries give four columns.
        if(null != gridList){
            gridview.setNumColumns(gridList.size());
            setupGrid(gridList);
        }
        scrollView.setOnRefreshListener(new RefreshListener());
        return view;
    }

    /**
     * A refresh resets to page 1 and drops the old adapter, so appendHomeData builds a fresh
     * adapter instead of adding to old rows; the list shows the loading text until the result
     * arrives.
     */
    private void loadData(boolean refresh)
    {
        if(refresh){
            page = 1;
            homeDataAdapter = null;
            listView.setAdapter(null);
            listView.setEmptyText(getResources().getString(R.string.loadingText));
        }
        PageRequestFactory.with(getTaskHelper())
        .requestHomeData(page);
    }

    private void setupGrid(List<AppConfig> config){
        gridAdapter = new IndexGridAdapter(getActivity());
        for (AppConfig v : config)
        {
            gridAdapter.add(v);
        }
        gridview.setAdapter(gridAdapter);
        gridview.requestLayout();
    }
    private void appendHomeData(List<HomeData> homeData){
        // An empty page leaves the list as it is and shows a toast instead.
        if(homeData.size() !=0){
            // The first non-empty page after a refresh creates the adapter and attaches it; later
            // pages add to the same adapter and notify it so the list redraws.
            if(null == homeDataAdapter){
                homeDataAdapter = new HomeDataAdapter(getActivity());
                for(HomeData v: homeData){
                    homeDataAdapter.add(v);
                }
                listView.setAdapter(homeDataAdapter);
            }else{
                for(HomeData v: homeData){
                    homeDataAdapter.add(v);
                }
                homeDataAdapter.notifyDataSetChanged();
            }
            ListViewHelper.setListViewHeightBasedOnChildren(listView);
        }else{
            D3Toast.makeText(getContext(),"\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
        }
    }

    private void setupBanners(List<AppConfig> appConfigList)
    {
        // Clears both lists before rebuilding so the dots and banners stay one-to-one with
        // appConfigList.
        dotViews.clear();
        bannerViews.clear();
        // With no configs, no adapter or listeners are attached and both lists stay empty, so the
        // first-dot selection below is skipped.
        if(appConfigList.size()!=0){
            for(int i=0;i<appConfigList.size();i++){
                dotViews.add(createDotView());
                ImageView imageView = new ImageView(EvaluateActivity.ctx);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each banner image gets its own dot, so index i in dotViews, bannerViews and
                // appConfigList refers to the same entry.
                ImageLoaderHelper.displayExact(appConfigList.get(i).getPicPath(),imageView);
                bannerViews.add(imageView);
            }
            /*dot*/
            for(int x=0;x< dotViews.size();x++){
                dotLayout.addView(dotViews.get(x));
            }
            viewPager.setAdapter(new DotPagerAdapter());
            viewPager.setOnPageChangeListener(new DotPageChangeListener());
            viewPager.setOnSingleTouchListner(new BannerTouchListener(appConfigList));
        }
        /*whichever page you want to be that first one that shows, set it's dot to selected*/
        viewPager.setCurrentItem(0);
        if(!dotViews.isEmpty()){
            // Dots start disabled; enabling the first one marks page 0 as current, matching
            // setCurrentItem(0).
            dotViews.get(0).setEnabled(true);
        }
    }

    /**
     * Builds a 40 by 20 dot that starts disabled; the page listener toggles this enabled flag to
     * mark the current page.
     */
    @SuppressLint("InflateParams")
    private ImageView createDotView(){
        ImageView dotView = new ImageView(EvaluateActivity.ctx);
        dotView.setImageResource(R.drawable.viewpager_dot);
        dotView.setEnabled(false);
        ViewGroup.LayoutParams dotLP = new ViewGroup.LayoutParams(40, 20);
        dotView.setLayoutParams(dotLP);
        return dotView;
    }

    /**
     * Serves the prebuilt banner images directly, one page per entry in bannerViews, instead of
     * creating a new view for each position.
     */
    private class DotPagerAdapter extends PagerAdapter{

        @Override
        public int getCount()
        {
            return bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ImageView imageView = bannerViews.get(position);
            // The same ImageView instance is reused for its position, so destroyItem must remove
            // it from the container before it can be added again.
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }
    }

    private class DotPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int index)
        {
            // Keeps the index inside the dot list; with 3 dots, for example, page 4 maps to dot 1.
            // All dots are cleared first so exactly one ends up enabled.
            int current = index% dotViews.size();
            for (ImageView dotView : dotViews)
            {
                dotView.setEnabled(false);
            }
            dotViews.get(current).setEnabled(true);
        }
    }

    private class BannerTouchListener implements InsideViewPager.OnSingleTouchListener{
        List<AppConfig> configList;
        public BannerTouchListener(List<AppConfig> configList) {
            this.configList = configList;
        }
        @Override
        public void onSingleTouch()
        {
            // Uses the same position mapping as the dots. Because configList and bannerViews come
            // from one list, the index picks the config of the visible banner, and tapping a
            // banner with an empty link does nothing.
            int current = viewPager.getCurrentItem()% bannerViews.size();
            if(!TextUtils.isEmpty(configList.get(current).getLink())){
                String url =configList.get(current).getLink();
                ActivityUtils.toActivity(getActivity(), "加载中",url);
            }
        }
    }

    private class RefreshListener implements BmScrollView.OnRefreshListener<ScrollView>{
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // A pull always restarts from page 1 rather than loading the next page.
            loadData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views through the generated binder's unbind, which nulls every bound
        // field.
        ButterKnife.unbind(this);
    }
}
