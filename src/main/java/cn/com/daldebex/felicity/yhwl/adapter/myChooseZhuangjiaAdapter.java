/*
 * List adapter that shows each MyChooseVo as a row with its question, a submit time and a name,
 * reusing recycled row views.
 */
package cn.com.daldebex.felicity.yhwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.yhwl.entity.MyChooseVo;
import cn.com.solmetra.android.util.MyDateUtil;

import java.util.List;

public class myChooseZhuangjiaAdapter extends BaseAdapter {
	private List<MyChooseVo> myChooseVos;
	private Context context;

	public myChooseZhuangjiaAdapter(List<MyChooseVo> myChooseVos, Context context) {
		this.myChooseVos = myChooseVos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return myChooseVos.size();
	}

	@Override
	public Object getItem(int position) {
		return myChooseVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.myzixuanlist_head, null);
		MyChooseVo vo = myChooseVos.get(position);
		((TextView) convertView.findViewById(R.id.myzixuan_title)).setText(vo.getConsultQuestion1() == null ? "" : vo.getConsultQuestion1());
		// The relative time from differWithNow is shown when it returns one. A null falls back to
		// a formatted date from changeStringToDate2.
		String date = MyDateUtil.differWithNow(vo.getSubmitDate());
		((TextView) convertView.findViewById(R.id.myzixuan_date)).setText(date != null ? date : MyDateUtil.changeStringToDate2(vo.getSubmitDate()));
		((TextView) convertView.findViewById(R.id.myzixuan_pingjia)).setText(vo.getConsultCNName());
		return convertView;
	}
}
