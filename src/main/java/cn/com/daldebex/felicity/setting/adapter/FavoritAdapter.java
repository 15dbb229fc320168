/*
 * Backs a list of favourite articles in which each row is a SlideLayoutView that can slide open to
 * show a delete button. getView recycles rows through a holder, shrinks each row and fills its
 * title, content, date, picture and count from the ArticleVo at that position. A single slide
 * listener, shared by all rows, keeps at most the latest opened row open. The delete button
 * carries its ArticleVo as its tag, so the listener given to setClickListener can tell which item
 * to act on.
 */
package cn.com.daldebex.felicity.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
import cn.com.solmetra.android.net.AsyncImgLoader;
import cn.com.solmetra.android.widget.SlideLayoutView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FavoritAdapter extends BaseAdapter {

	private List<ArticleVo> favoritVos;
	private Context mContext;
	private SimpleDateFormat sdf;
	private AsyncImgLoader asyncImgLoader;
	private LayoutInflater mInflater;
	private View.OnClickListener clickListener;
	/**
	 * The row that last reported SLIDE_STATUS_ON. The shared slide listener shrinks it when a
	 * different row slides.
	 */
	private SlideLayoutView mLastSlideViewWithStatusOn;
	private SlideLayoutView.OnSlideListener onSlideListener = new SlideLayoutView.OnSlideListener() {

		@Override
		public void onSlide(View view, int status) {
			// Any slide on another row first closes the remembered open row, so two rows are not
			// left open at once.
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}
			if (status == SlideLayoutView.SLIDE_STATUS_ON) {
				mLastSlideViewWithStatusOn = (SlideLayoutView) view;
			}
		}
	};

	@Override
	public int getCount() {
		return favoritVos.size();
	}

	@Override
	public Object getItem(int position) {
		return favoritVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The favorit_list_item layout root must be a SlideLayoutView, because both a recycled
		// view and an inflated one are cast to it.
		SlideLayoutView view = (SlideLayoutView) convertView;
		HolderView holderView = null;
		if (view == null) {
			holderView = new HolderView();
			view = (SlideLayoutView) mInflater.inflate(
					R.layout.favorit_list_item, null);
			holderView.picImg = (ImageView) view.findViewById(R.id.pic_img);
			holderView.titleTxt = (TextView) view
					.findViewById(R.id.article_title);
			holderView.contentTxt = (TextView) view
					.findViewById(R.id.article_content);
			holderView.dateTxt = (TextView) view.findViewById(R.id.date_txt);
			holderView.numTxt = (TextView) view.findViewById(R.id.peak_num);
			holderView.delBtn = (Button) view.findViewById(R.id.del_btn);
			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}
		holderView.titleTxt.setText(favoritVos.get(position).getTitle());
		holderView.contentTxt.setText(favoritVos.get(position).getContent());

		view.setOnSlideListener(onSlideListener);
		// Closes the row on every bind, so a recycled view does not show the previous item still
		// slid open.
		view.shrink();
		// Clearing first means an empty or unparseable createDate shows blank text, not the date
		// of the item that used this view before.
		holderView.dateTxt.setText("");
		if (!TextUtils.isEmpty(favoritVos.get(position).getCreateDate())) {
			Date date = null;
			try {
				date = sdf.parse(favoritVos.get(position).getCreateDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				Log.d("Date", sdf.format(date));
				holderView.dateTxt.setText(sdf.format(date));
			}
		}
		// The shared click listener reads this tag to learn which ArticleVo the pressed button
		// belongs to.
		holderView.delBtn.setTag(favoritVos.get(position));
		holderView.delBtn.setOnClickListener(clickListener);
		// Rows without a picture path get the app icon, which also replaces any image left from a
		// recycled row.
		if (!TextUtils.isEmpty(favoritVos.get(position).getPicPath())) {
			BaseApplication.imageLoader.displayImage("http://203.0.113.10/"
					+ favoritVos.get(position).getPicPath(), holderView.picImg);
		} else {
			holderView.picImg.setImageResource(R.drawable.app_icon);
		}
		holderView.numTxt.setText(String.valueOf(favoritVos.get(position)
				.getzStatusTimes()));
		return view;
	}

	private static class HolderView {
		ImageView picImg;
		TextView titleTxt;
		TextView contentTxt;
		TextView dateTxt;
		TextView numTxt;
		Button delBtn;
	}

	public FavoritAdapter(Context context, List<ArticleVo> favoritVos) {
		this.favoritVos = favoritVos;
		mContext = context;
		sdf = new SimpleDateFormat("yy-MM-dd");
		this.mInflater = LayoutInflater.from(context);
	}
    
	/**
	 * getView attaches whatever listener is held when a row is bound, so rows bound before this
	 * call keep the earlier value.
	 */
	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
}
