/*
 * Binds a list of MyZhuanJiaVo to rows inflated from all_professor_list, using a holder stored in
 * each row's tag so recycled rows skip the child lookups. getView fills in nickname, job,
 * description, feedback count, avatar and a grade badge. Images go through
 * BaseApplication.imageLoader with the path expanded by BaseApplication.getFullUrl, and the
 * bundled drawables are used when no path is available. The badge path does not come from the
 * item: it is read from SharedPreferences under a key built from the row position.
 */
package cn.com.daldebex.felicity.advisory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.advisory.Vo.MyZhuanJiaVo;
import cn.com.solmetra.android.net.AsyncImgLoader;

import com.wellevio.android.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyZhuanJiaVoAdapter extends BaseAdapter {

	private List<MyZhuanJiaVo> myzhuanJiaVos;
	private Context mContext;
	private LayoutInflater mInflater;
	private SimpleDateFormat sdf;
	public AsyncImgLoader asyncImgLoader;

	/**
	 * Keeps the caller's list reference, so later changes to that list show up once the adapter is
	 * told to refresh.
	 */
	public MyZhuanJiaVoAdapter(List<MyZhuanJiaVo> professors, Context context) {
		myzhuanJiaVos = professors;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myzhuanJiaVos.size();
	}

	@Override
	public Object getItem(int position) {
		return myzhuanJiaVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an item when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderViews = null;
		// Children are looked up only for a freshly inflated row. Recycled rows carry old values,
		// so every field below must be set again on each bind, which is why the null cases set
		// empty text rather than skipping.
		if (convertView == null) {
			holderViews = new HolderView();

			convertView = mInflater.inflate(R.layout.all_professor_list, null);
			holderViews.userNickName_tx = (TextView) convertView
					.findViewById(R.id.item_professorname);
			holderViews.userJob_tx = (TextView) convertView
					.findViewById(R.id.item_job);
			holderViews.userDes_tx = (TextView) convertView
					.findViewById(R.id.item_content);
			holderViews.userNums_tx = (TextView) convertView
					.findViewById(R.id.item_num);
			holderViews.userPicPath_iv = (ImageView) convertView
					.findViewById(R.id.item_useravatar);
			holderViews.grade_picpath = (ImageView) convertView
					.findViewById(R.id.grade_picpath);
			convertView.setTag(holderViews);
		} else {
			holderViews = (HolderView) convertView.getTag();

		}
		Log.e(position + "", "" + myzhuanJiaVos.get(position).getDes());
		// Concatenation with "" turns a null nickname into the text "null". Job and description
		// are checked first and fall back to empty text instead.
		holderViews.userNickName_tx.setText(""
				+ myzhuanJiaVos.get(position).getUserNickName());
		if (myzhuanJiaVos.get(position).getUserJob() != null) {
			holderViews.userJob_tx.setText(""
					+ myzhuanJiaVos.get(position).getUserJob());
		} else {
			holderViews.userJob_tx.setText("");
		}

		if (myzhuanJiaVos.get(position).getDes() != null) {
			holderViews.userDes_tx.setText(""
					+ myzhuanJiaVos.get(position).getDes());
		} else {
			holderViews.userDes_tx.setText("");
		}

		holderViews.userNums_tx.setText(""
				+ myzhuanJiaVos.get(position).getLastFeedBackNum());
		Log.e(position + "", "" + myzhuanJiaVos.get(position).getUserPicPath());
		// Both null and "" take the default_head branch. Setting it explicitly keeps a recycled
		// ImageView from showing the previous row's avatar.
		if (myzhuanJiaVos.get(position).getUserPicPath() == null
				|| myzhuanJiaVos.get(position).getUserPicPath().equals("")) {
			holderViews.userPicPath_iv.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.default_head));
		} else {
			BaseApplication.imageLoader.displayImage(BaseApplication
					.getFullUrl(myzhuanJiaVos.get(position).getUserPicPath()),
					holderViews.userPicPath_iv);

		}
		// Grade badge path is cached per list position
		if (TextUtils.isEmpty(SharedPreferencesUtil.getString(mContext,
				"picPath" + position, ""))) {
			// The key depends only on position, so row 3 reads "picPath3". The badge therefore
			// belongs to the list slot, not to the professor shown there, and starthuang is used
			// when that key is missing or empty.
			holderViews.grade_picpath.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.starthuang));
		} else {
			BaseApplication.imageLoader.displayImage(BaseApplication
					.getFullUrl(SharedPreferencesUtil.getString(mContext,
							"picPath" + position, "")),
					holderViews.grade_picpath);
		}

		return convertView;
	}

	private static class HolderView {

		TextView userNickName_tx;

		TextView userJob_tx;

		TextView userDes_tx;

		TextView userNums_tx;

		ImageView userPicPath_iv;

		RatingBar professorGrade_tx;

		ImageView grade_picpath;
	}

}
