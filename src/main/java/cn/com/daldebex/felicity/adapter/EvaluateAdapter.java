/*
 * Binds EvaluateInfo items to list rows: avatar, title, sort name, test and comment counts, and a
 * tag image shown only for member level 3 or above. Rows are recycled, with their views cached in
 * an EvaluateHolder kept as the view tag. An empty title or sort name is shown as an empty string.
 */
package cn.com.daldebex.felicity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.model.EvaluateInfo;

public class EvaluateAdapter extends ArrayAdapter<EvaluateInfo> {

	public EvaluateAdapter(Context context) {
		super(context, 0);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		EvaluateInfo info = getItem(position);
		EvaluateHolder holder;
		// First use of a row inflates it and looks up each view once; later binds reuse the
		// holder.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(
					R.layout.row_evaluate, null);
			holder = new EvaluateHolder();
			holder.avatar = (ImageView) row.findViewById(R.id.img);
			holder.vipTag = (ImageView) row.findViewById(R.id.tagVip);
			holder.name = (TextView) row.findViewById(R.id.name);
			holder.sortName = (TextView) row.findViewById(R.id.sortName);
			holder.testNum = (TextView) row.findViewById(R.id.testNum);
			holder.msgNum = (TextView) row.findViewById(R.id.msgNum);
			row.setTag(holder);
		} else {
			holder = (EvaluateHolder) row.getTag();
		}
		ImageLoaderHelper.displayExact(info.getPicPath(), holder.avatar);
		holder.name.setText(TextUtils.isEmpty(info.getTitle())?"":info.getTitle());
		holder.sortName.setText(TextUtils.isEmpty(info.getSort())?"":info.getSort());
		// Counts are joined with "" so setText gets a String rather than an int, which it would
		// read as a resource id.
		holder.testNum.setText(info.getTestNum()+"");
		holder.msgNum.setText(info.getCommentNum()+"");
		// Both branches set visibility so a recycled row never keeps the tag of an earlier item;
		// level 2 hides it, levels 3 and above show it.
		if(info.getMemberLevel() >= 3){
			holder.vipTag.setVisibility(View.VISIBLE);
		} else {
			holder.vipTag.setVisibility(View.GONE);
		}
		
		return row;
	}

	class EvaluateHolder {
		ImageView avatar;
		ImageView vipTag;
        TextView name;
        TextView sortName;
        TextView testNum;
        TextView msgNum;
	}
}
