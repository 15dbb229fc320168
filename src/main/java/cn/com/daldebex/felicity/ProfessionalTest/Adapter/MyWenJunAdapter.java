/*
 * Binds a list of MySuggestVo to rows inflated from wenjunxuanze_head. Each row shows the paper's
 * name and how many people took part. Child views are cached in a HolderView kept in the view's
 * tag, so recycled rows skip the lookups.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.ProfessionalTest.Vo.MySuggestVo;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressWarnings("unchecked")
public class MyWenJunAdapter extends BaseAdapter {
	/**
	 * One row per element; getCount and getItem read this list directly.
	 */
	private List<MySuggestVo> mySuggestVos;
	private LayoutInflater mInflater;
	private Context mContext;
	private int ids;
	private AsyncImgLoader asyncImgLoader;
	private SimpleDateFormat sdf;

	public MyWenJunAdapter(List<MySuggestVo> suggestVos, Context mContext) {
		super();
		this.mySuggestVos = suggestVos;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mySuggestVos.size();
	}

	@Override
	public Object getItem(int position) {
		return mySuggestVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderViews;
		// Inflates and looks up the two text views only when no recycled view is supplied.
		if (convertView == null) {
			holderViews = new HolderView();
			convertView = mInflater.inflate(R.layout.wenjunxuanze_head, null);
			holderViews.wenjun_name = (TextView) convertView.findViewById(R.id.wenjun_name);
			holderViews.wenjun_canyuren = (TextView) convertView.findViewById(R.id.wenjun_canyuren);
			convertView.setTag(holderViews);
		} else {
			holderViews = (HolderView) convertView.getTag();
		}
		// A null name becomes the text "null" through the "" + concatenation.
		holderViews.wenjun_name.setText(""+mySuggestVos.get(position).getTaskExampaperName());
		// The participant count is followed by a suffix meaning "people took part".
		holderViews.wenjun_canyuren.setText(mySuggestVos.get(position).getTaskExampaperJoinUserNum()+"个人参与");
		return convertView;
	}

	/**
	 * Cached child views of one row.
	 */
	private static class HolderView {
		TextView wenjun_name;
		TextView wenjun_canyuren;
	}
}
