/*
 * Shows the evaluation tab: a banner pager fed by the navigation request, a paged list of
 * evaluations, and two buttons that fetch tests by sort. Every request goes out through presenter,
 * and each reply comes back to one of the two onResult methods, which pick a branch by comparing
 * the request URL. getScaleList replies are also split by tag: a tag equal to pendingScaleId opens
 * EvaluatingActivity with the first item, and any other tag is treated as the next list page.
 * Refresh, scroll, layout, page-change and click handling go to helper listener objects that
 * receive this fragment.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.EvaluateAdapter;
import cn.com.daldebex.felicity.api.EvaluateApi;
import cn.com.daldebex.felicity.api.SystemApi;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.model.AdImage;
import cn.com.daldebex.felicity.model.Evaluate;
import cn.com.daldebex.felicity.model.EvaluateInfo;
import cn.com.daldebex.felicity.model.EvaluateInfoResult;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.activity.EvaluateListActivity;
import cn.com.daldebex.felicity.ui.activity.EvaluatingActivity;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.ui.activity.RegulateInfoActivity;
import cn.com.daldebex.felicity.utils.ListViewHelper;
import cn.com.daldebex.felicity.utils.NetworkUtils;
import cn.com.daldebex.felicity.widget.BmListView;
import cn.com.daldebex.felicity.widget.BmScrollView;
import cn.com.daldebex.felicity.widget.InsideViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 *
 * 测评
 */
public class PsyEvaluateFragment extends D3Fragment implements
		ResultCallback {

	@D3View(click = "onClick")
	protected TextView testInterest, testProfession;
	@D3View
	protected TextView hotBar;
	@D3View
	protected BmListView listView;
	@D3View
	protected BmScrollView scrollView;
	@D3View
	protected InsideViewPager viewPager;
	@D3View
	protected RelativeLayout pagerLayout;
	@D3View
	protected LinearLayout dotLayout,cateLayout,hotTopBar;

	/**
	 * Null until the first non-empty list page arrives; showEvaluates and the error handler read
	 * null as no rows shown yet, and then choose empty text over a toast.
	 */
	EvaluateAdapter evaluateAdapter;

	/**
	 * Built with this fragment as its callback, so every API reply comes back through the onResult
	 * methods; it must exist before any load call.
	 */
	AsyncRequestManager presenter;
	ScrollView refreshableScrollView;
	/**
	 * Filled by showBanners with one dot and one image per ad at the same index; both lists are
	 * only appended to there.
	 */
	List<ImageView> dotViews = new ArrayList<ImageView>();
	List<ImageView> pageViews = new ArrayList<ImageView>();
	/**
	 * pageIndex is the next list page to request, starting at 1; it advances only when a list page
	 * arrives, so a failed load asks for the same page again.
	 */
	int selectedIndex, pageIndex = 1;
	/**
	 * Tag that marks a getScaleList reply as a single-scale lookup rather than a list page; see
	 * onResult.
	 */
	String pendingScaleId;
	/**
	 * Set in onClick and sent as an extra when the getScaleBySort reply opens the list screen.
	 */
	private String sortName;// cate

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_tab_psy_evaluate);
		// Created before the loads below, which hand it to the API singletons.
		presenter = new AsyncRequestManager(this);

		initViews();
		loadEvaluateList();
		loadNavigation();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume scrolls back to the top; auto-scroll starts here and stops in onPause, so
		// the banner does not advance while hidden.
		scrollToTop();
		viewPager.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		viewPager.stopAutoScroll();
	}

	private void initViews() {

		ViewGroup.LayoutParams layoutParams = pagerLayout.getLayoutParams();
		// The banner box is as wide as the screen and half as tall; for example, a 1080 px screen
		// gives 1080 x 540.
		layoutParams.height = (int) (NetworkUtils
				.getScreenWidth(ctx()) * 0.5);
		layoutParams.width = NetworkUtils.getScreenWidth(ctx());
		pagerLayout.setLayoutParams(layoutParams);

		scrollView.setOnRefreshListener(new PsyEvaluateRefreshListener(this));
		// The scroll listener below attaches to this inner view rather than to the pull-to-refresh
		// wrapper.
		refreshableScrollView = scrollView.getRefreshableView();

		hotBar.getViewTreeObserver().addOnGlobalLayoutListener(new PsyEvaluateLayoutListener(this));

		refreshableScrollView.getViewTreeObserver()
				.addOnScrollChangedListener(new PsyEvaluateScrollListener(this));
		listView.setOnItemClickListener(new PsyEvaluateItemClickListener(this));
	}

	// 展示广告
	private void showBanners(AdImage adImage) {
		// With no ads, no pages, dots or pager adapter are set, and only setCurrentItem(0) runs.
		if (adImage.getList().size() != 0) {
			AdImage handAdImage = adImage;
			for (int i = 0; i < handAdImage.getList().size(); i++) {
				dotViews.add(createDotView());
				ImageView imageView = new ImageView(ctx());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoaderHelper.displayFade(handAdImage.getList().get(i)
						.getPicPath(), imageView);
				pageViews.add(imageView);
			}
			// 将点点加入到ViewGroup中
			for (int i = 0; i < dotViews.size(); i++) {
				// Dots are added once all are built; each starts disabled, and the first is
				// enabled below to mark the shown page.
				dotLayout.addView(dotViews.get(i));
			}
			viewPager.setAdapter(new PsyEvaluatePagerAdapter(this));
			viewPager.setOnPageChangeListener(new PsyEvaluatePageListener(this));
			viewPager.setOnSingleTouchListner(new PsyEvaluateAdClickListener(this, adImage));
		}
		viewPager.setCurrentItem(0);

		if (!dotViews.isEmpty())
			dotViews.get(0).setEnabled(true);
	}

	@SuppressLint("InflateParams")
	private ImageView createDotView() {

		ImageView dotView = new ImageView(ctx());
		dotView.setImageResource(R.drawable.viewpager_dot);
		dotView.setEnabled(false);
		// Fixed at 40 x 20 raw pixels, not scaled by density.
		dotView.setLayoutParams(new ViewGroup.LayoutParams(40, 20));

		return dotView;
	}

	// 获取测评列表
	final void loadEvaluateList() {

		// Requests page pageIndex; the reply lands in onResult's list-page branch.
		EvaluateApi.getInstance(presenter).getScaleList(pageIndex, 1);
	}

	// 网络请求 cate
	private void loadEvaluateSort(int sort) {
		// The dialog is dismissed in either onResult branch for getScaleBySort.
		ctx().showLoadingDialog();
		EvaluateApi.getInstance(presenter).getScaleBySort(sort);
	}

	// 网络请求
	private void loadNavigation() {
		SystemApi.getInstance(presenter).getNavigationOther();

	}

	// 显示测评结果
	private void showEvaluates(EvaluateInfoResult result) {
		// Refresh is ended first so the spinner also stops for empty pages.
		scrollView.onRefreshComplete();
		if (result.getList().size() != 0) {
			// The first non-empty page builds and attaches the adapter; later pages are appended
			// and the adapter is notified.
			if (evaluateAdapter == null) {
				evaluateAdapter = new EvaluateAdapter(ctx());
				for (EvaluateInfo info : result.getList()) {
					evaluateAdapter.add(info);
				}
				listView.setAdapter(evaluateAdapter);
			} else {
				for (EvaluateInfo info : result.getList()) {
					evaluateAdapter.add(info);
				}
				evaluateAdapter.notifyDataSetChanged();
			}
			// Recomputes the list height from its rows after every non-empty page.
			ListViewHelper.setListViewHeightBasedOnChildren(listView);
		} else {
			// On an empty page the empty text is set; the toast appears only if earlier pages were
			// shown, that is, if the adapter exists.
			listView.setEmptyText("没有找到相关内容");
			if (evaluateAdapter != null)
				D3Toast.makeText(ctx(), "没有更多内容了");
		}
	}

	@Override
	public void onResult(String url, Object result, String tag) {

		// Replies are dispatched by an exact match on the request URL.
		if (url.equals("http://www.service.example/AppAPINew/getScaleList.action")) {

			// A tag matching pendingScaleId means a single-scale lookup: an empty list toasts and
			// stays here, otherwise the first item opens EvaluatingActivity.
			if (tag.equals(pendingScaleId)) {
				ctx().dismissLoadingDialog();
				if (((EvaluateInfoResult) result).getList().isEmpty()) {
					D3Toast.makeText(ctx(), "获取测评信息失败，请重试");
					return;
				}
				Intent intent = new Intent(ctx(),
						EvaluatingActivity.class);
				intent.putExtra(EvaluatingActivity.extra_evaluate_info,
						(Serializable) ((EvaluateInfoResult) result).getList()
								.get(0));
				startActivity(intent);
			} else {
				// pageIndex advances before display, even when the page is empty; after page 1
				// arrives, the next load asks for page 2.
				pageIndex++;
				showEvaluates((EvaluateInfoResult) result);
			}
		}

		else if (url.equals("http://www.service.example/AppAPINew/getNavigation.action")) {

			showBanners(((AdImage) result));

		}

		else if (url.equals("http://www.service.example/AppAPINew/getScaleBySort.action")) {

			ctx().dismissLoadingDialog();

			Intent intent = new Intent(ctx(),
					EvaluateListActivity.class);

			// Carries the by-sort result and the sortName chosen in onClick.
			intent.putExtra("extra_evaluate", ((Evaluate) result));
			intent.putExtra("extra_evaluate_sort_name", sortName);
			startActivity(intent);

		} else if (url.equals("http://www.service.example/AppAPINew/getMusic.action")) {

			// getMusic replies open RegulateInfoActivity with the sound list.
			ctx().dismissLoadingDialog();
			Intent intent = new Intent(ctx(), RegulateInfoActivity.class);
			intent.putExtra("extra_sound_list", (SoundResult) result);
			startActivity(intent);
		}

	}

	@Override
	public void onResult(String url, String errorMsg, String tag) {

		if (url.equals("http://www.service.example/AppAPINew/getScaleList.action")) {
			// Lookup failures only close the dialog and toast; list failures go on to stop the
			// refresh.
			if (tag.equals(pendingScaleId)) {
				ctx().dismissLoadingDialog();
				D3Toast.makeText(ctx(), "加载失败，请重试");
				return;
			}
			scrollView.onRefreshComplete();
			// Toasts when rows already exist, otherwise shows the empty text.
			if (evaluateAdapter != null)
				D3Toast.makeText(ctx(), "加载失败");
			else
				listView.setEmptyText("没有找到相关内容");
		} else if (url.equals("http://www.service.example/AppAPINew/getNavigation.action")) {
			// 广告加载失败不提示
		} else if (url.equals("http://www.service.example/AppAPINew/getScaleBySort.action")) {
			ctx().dismissLoadingDialog();

			D3Toast.makeText(ctx(), "获取测评信息失败，请重试");

		} else if (url.equals("http://www.service.example/AppAPINew/getMusic.action")) {

			ctx().dismissLoadingDialog();
			D3Toast.makeText(ctx(), "加载失败，请重试");
		
		} else if (url.equals("http://www.service.example/AppAPINew/getScaleList.action")) {
			ctx().dismissLoadingDialog();

			D3Toast.makeText(ctx(), "加载失败，请重试");

		}

	}

	public void scrollToTop() {
		// refreshableScrollView is set in initViews; before that the scroll is skipped.
		if (refreshableScrollView != null)
			refreshableScrollView.smoothScrollTo(0, 0);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.testInterest:

			// The request is sent first; sortName is read only when its reply arrives in onResult.
			loadEvaluateSort(Evaluate.Sort_Type_Interest);
			sortName = "趣味测试";

			break;
		case R.id.testProfession:

			loadEvaluateSort(Evaluate.Sort_Type_Profetion);
			sortName = "专业测试";
			break;
		default:
			break;
		}

	}


	BaseActivity ctx() {
		// Casts the host activity, so the host must be a BaseActivity; it gives null once the
		// fragment is detached.
		return (BaseActivity) getActivity();
	}
}
