/*
 * Binds a list of MyZiXuanVo to rows inflated from myzixuanlist_head, each showing a title, a
 * rated or not-rated label and a submit date, with the usual tag-stored holder for recycled rows.
 * Status 7 gets the "rated" label in the layout's own text color; every other status gets the "not
 * rated" label in red. The date comes from MyDateUtil.differWithNow, with
 * MyDateUtil.changeStringToDate2 used when that returns null.
 */
package cn.com.daldebex.felicity.advisory.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.advisory.Vo.MyZiXuanVo;
import cn.com.solmetra.android.util.MyDateUtil;

import com.tencent.mm.sdk.platformtools.Log;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyZiXuanAdapter extends BaseAdapter {

	private List<MyZiXuanVo> myZiXuanVos;
	private Context mContext;
	private LayoutInflater mInflater;
	private SimpleDateFormat sdf;

	public MyZiXuanAdapter(List<MyZiXuanVo> myZiXuanVo, Context context) {

		myZiXuanVos = myZiXuanVo;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myZiXuanVos.size();
	}

	@Override
	public Object getItem(int position) {
		return myZiXuanVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderViews = null;
		if (convertView == null) {
			holderViews = new HolderView();

			convertView = mInflater.inflate(R.layout.myzixuanlist_head, null);
			holderViews.myzixuan_title = (TextView) convertView.findViewById(R.id.myzixuan_title);
			holderViews.myzixuan_date = (TextView) convertView.findViewById(R.id.myzixuan_date);
			holderViews.myzixuan_pingjia = (TextView) convertView
					.findViewById(R.id.myzixuan_pingjia);
			// Captured once at inflation, before any red is applied, so a recycled row that was
			// red can be set back to the layout's original colors.
			holderViews.pingjiaDefaultColors = holderViews.myzixuan_pingjia.getTextColors();

			convertView.setTag(holderViews);
		} else {
			holderViews = (HolderView) convertView.getTag();

		}

		// A null title clears the field so a recycled row does not keep the previous title.
		if (myZiXuanVos.get(position).getConsultTitle() != null) {
			holderViews.myzixuan_title.setText(""
					+ myZiXuanVos.get(position).getConsultTitle());
		} else {
			holderViews.myzixuan_title.setText("");
		}

		int status = myZiXuanVos.get(position).getStatus();
		Log.i("sb", status + "");
		// Status 7 means the consultation has been rated
		if (status == 7) {
			Log.i("sbs", status + "");

			holderViews.myzixuan_pingjia.setTextColor(holderViews.pingjiaDefaultColors);
			holderViews.myzixuan_pingjia.setText("已评价");

		} else {
			// Opaque red in ARGB. Every status other than 7, including 0, lands here.
			holderViews.myzixuan_pingjia.setTextColor(0xFFFF0000);
			holderViews.myzixuan_pingjia.setText("未评价");

		}

		String date = MyDateUtil.differWithNow(myZiXuanVos.get(position)
				.getSubmitDate());
		// When differWithNow returns null, the date is formatted by changeStringToDate2 from the
		// same submit-date value instead.
		if (date != null) {

			holderViews.myzixuan_date.setText(date);
		} else {

			holderViews.myzixuan_date.setText(MyDateUtil
					.changeStringToDate2(myZiXuanVos.get(position)
							.getSubmitDate()));
		}
		return convertView;
	}

	private static class HolderView {

		TextView myzixuan_date, myzixuan_title, myzixuan_pingjia;
		ColorStateList pingjiaDefaultColors;
	}

}
