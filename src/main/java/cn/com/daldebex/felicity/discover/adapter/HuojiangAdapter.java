/*
 * Adapts a list of HuoJiangVo records to list rows, showing each record's reward flag and its
 * creation time. getView inflates the huojian_listhead layout only when no recycled row is
 * offered, keeps its TextViews in a HolderView stored as the view tag, and reuses that holder for
 * recycled rows so the lookups are skipped. The constructor keeps the caller's list itself, so
 * later changes to it appear after notifyDataSetChanged.
 */
package cn.com.daldebex.felicity.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.discover.entity.HuoJiangVo;
import cn.com.solmetra.android.util.MyDateUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的活动发现
 *
 **/
public class HuojiangAdapter extends BaseAdapter {
	private List<HuoJiangVo> huoJiangVos;
	private LayoutInflater mInflater;
	private Context mContext;
	private SimpleDateFormat sdf;


	public HuojiangAdapter(List<HuoJiangVo> huoJiangVos, Context context) {
		this.huoJiangVos = huoJiangVos;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return huoJiangVos.size();
	}

	@Override
	public Object getItem(int position) {
		return huoJiangVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderViews;
		if (convertView == null) {
			holderViews = new HolderView();
			convertView = mInflater.inflate(R.layout.huojian_listhead, null);
			holderViews.isgetreward = (TextView) convertView.findViewById(R.id.isgetreward);
			holderViews.times = (TextView) convertView.findViewById(R.id.times);
			convertView.setTag(holderViews);
		} else {
			holderViews = (HolderView) convertView.getTag();
		}
		// Concatenating with an empty string turns the int flag into its decimal text, for example
		// 1 becomes "1".
		holderViews.isgetreward.setText("" + huoJiangVos.get(position).getIsGetReward());
		// processed is never bound to a view
		if (holderViews.processed != null) {
			holderViews.processed.setText("" + huoJiangVos.get(position).getProcessed());
		}
		// A non-null relative text from differWithNow is preferred; when it returns null, the date
		// is shown through changeStringToDate2 instead.
		String differStr = MyDateUtil.differWithNow(huoJiangVos.get(position).getCreateDate());
		if (null != differStr) {
			holderViews.times.setText(differStr);
		} else {
			holderViews.times.setText(MyDateUtil.changeStringToDate2(huoJiangVos.get(position).getCreateDate()));
		}
		return convertView;
	}

	private static class HolderView {
		TextView processed;

		TextView isgetreward;

		TextView times;
	}

}
