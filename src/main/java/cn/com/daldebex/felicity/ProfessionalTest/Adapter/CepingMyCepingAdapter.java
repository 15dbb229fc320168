/*
 * Feeds a list of submitted-test records into a list, each row a SlideLayoutView that can slide
 * open to show a delete button. The shared onSlideListener remembers the last row that slid fully
 * open and shrinks it when a different row slides. A tap on a delete button goes to the listener
 * passed to setOnClickListener. The button's tag holds that row's record. The time line shows
 * MyDateUtil.differWithNow text, or a formatted date when that returns null.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.daldebex.felicity.ProfessionalTest.Vo.CePingMycepingVo;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;
import cn.com.solmetra.android.util.MyDateUtil;
import cn.com.solmetra.android.widget.SlideLayoutView;

import java.text.SimpleDateFormat;
import java.util.List;

public class CepingMyCepingAdapter extends BaseAdapter {


	private List<CePingMycepingVo> CePingMycepingVos;
	private LayoutInflater mInflater;
	private Context mContext;

	public CepingMyCepingAdapter(List<CePingMycepingVo> cepingVos,
			Context context) {
		this.CePingMycepingVos = cepingVos;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return CePingMycepingVos.size();
	}

	@Override
	public Object getItem(int position) {
		return CePingMycepingVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private View.OnClickListener onClickListener;

	/**
	 * getView attaches whatever listener is set at that moment, so a later call only reaches rows
	 * built or rebound afterwards; the listener finds the record in the clicked view's tag.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private AsyncImgLoader asyncImgLoader;
	private SimpleDateFormat sdf;
	private int ids;
	/**
	 * Only SLIDE_STATUS_ON updates the remembered row, so a row that closes is not cleared from
	 * it; the next slide of another row still calls shrink on it.
	 */
	private SlideLayoutView.OnSlideListener onSlideListener = new SlideLayoutView.OnSlideListener() {
		
		@Override
		public void onSlide(View view, int status) {
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			    mLastSlideViewWithStatusOn.shrink();
			}

			if (status == SlideLayoutView.SLIDE_STATUS_ON) {
			    mLastSlideViewWithStatusOn = (SlideLayoutView) view;
			}
		}
		
	};
	private SlideLayoutView mLastSlideViewWithStatusOn;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderViews;

		// convertView is cast straight to SlideLayoutView, so every recycled view is expected to
		// be a row inflated by this adapter.
		SlideLayoutView s = (SlideLayoutView) convertView;
		if (convertView == null) {
			s=(SlideLayoutView) LayoutInflater.from(mContext).inflate(R.layout.ceping_myceping_head, null);
			holderViews=new HolderView();
			holderViews.ceping_myceping_title = (TextView) s.findViewById(R.id.ceping_myceping_title);
			holderViews.ceping_myceping_time = (TextView) s.findViewById(R.id.ceping_myceping_time);
			holderViews.del_btn=(Button)s.findViewById(R.id.del_btn);
			s.setTag(holderViews);
		}else {
			holderViews=(HolderView)s.getTag();
		}
		s.setOnSlideListener(onSlideListener);
		// A recycled row may still be slid open from its previous position; shrinking it here
		// keeps an old open state from showing on a new item.
		s.shrink();
		// The tag lets one shared click listener tell which record's delete button was pressed.
		holderViews.del_btn.setTag(CePingMycepingVos.get(position));
		holderViews.del_btn.setOnClickListener(onClickListener);



		// Concatenating with "" turns a null paper name into the text "null" instead of throwing.
		holderViews.ceping_myceping_title.setText(""+ CePingMycepingVos.get(position).getExampaperName());

		String differStr = null;


			// A null result from differWithNow makes the else branch format the same submit date
			// with changeStringToDate2 instead.
			differStr = MyDateUtil.differWithNow(CePingMycepingVos.get(position)
					.getSubmitDate());

			if (differStr != null) {
				holderViews.ceping_myceping_time.setText(differStr);
			} else {
				holderViews.ceping_myceping_time.setText(MyDateUtil
						.changeStringToDate2(CePingMycepingVos.get(position)
								.getSubmitDate()));
			}

		return s ;
	}

	private static class HolderView {
		TextView ceping_myceping_title;
		TextView ceping_myceping_time;
		Button del_btn;
	}

}
