/*
 * Extends PostingAdapter with a delete button per row. It reuses the parent's row view, tags that
 * row's del_btn with the PostingVo at its position, and attaches one shared click listener. The
 * handler can then read the clicked item from the view's tag.
 */
package cn.com.daldebex.felicity.confide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.confide.entity.PostingVo;

import java.util.List;

public class zhuangjiahuifuAdapter extends PostingAdapter {
	private View.OnClickListener onClickListener;

	public zhuangjiahuifuAdapter(Context context, int resource, List<PostingVo> mData) {
		super(context, resource, mData);
	}

	/**
	 * Rows bound before this call keep the old listener until they are bound again.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		View delBtn = view.findViewById(R.id.del_btn);
		// Row layouts without a del_btn are returned unchanged.
		if (delBtn != null) {
			// Rebinding a recycled row overwrites the tag, so it always holds the current item.
			delBtn.setTag(getItem(position));
			delBtn.setOnClickListener(onClickListener);
		}
		return view;
	}
}
