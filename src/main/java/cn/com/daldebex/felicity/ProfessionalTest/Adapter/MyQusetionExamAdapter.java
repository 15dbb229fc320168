/*
 * An adapter that turns a list into list-view rows. Each element is either a single
 * MyQusetionExamVo, shown as one card, or a List of them, shown as one horizontal row of
 * equal-width cards. Both cases share the private getView overload, which inflates
 * ceping_main_head and caches its child views in a HolderView stored as the view's tag. Each card
 * in a multi-card row starts an activity carrying its paper id. switchFragment hides the fragment
 * in content_container and stacks a new one in its place.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.ProfessionalTest.MyXinLiCePingShouYeFragement;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyQusetionExamVo;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressWarnings("unchecked")
public class MyQusetionExamAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements may be MyQusetionExamVo objects or List<MyQusetionExamVo> groups, so
	 * getView checks the type of each element.
	 */
	private List myQusetionExamVos;
	private LayoutInflater mInflater;
	private Context mContext;
	private int ids;
	private AsyncImgLoader asyncImgLoader;
	private SimpleDateFormat sdf;

	public MyQusetionExamAdapter(List<?> examVos,
			Context mContext) {
		super();
		this.myQusetionExamVos = examVos;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Counts top-level elements, so a grouped List takes only one row.
		return myQusetionExamVos.size();
	}

	@Override
	public Object getItem(int position) {
		return myQusetionExamVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A grouped element becomes one row built from scratch; convertView is ignored here, so
		// these rows are never recycled.
		if (myQusetionExamVos.get(position) instanceof List) {
			List<MyQusetionExamVo> pair = (List<MyQusetionExamVo>) myQusetionExamVos.get(position);
			// A LinearLayout is horizontal by default, so the cards sit side by side.
			LinearLayout row = new LinearLayout(mContext);
			for (final MyQusetionExamVo vo : pair) {
				// Each card is inflated fresh, with a null convertView, from the group list;
				// indexOf returns the first matching index, so equal entries render the same data.
				View item = getView(pair, pair.indexOf(vo), null, row);
				item.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The paper id goes out as the "number" extra of the started intent.
						mContext.startActivity(new Intent(mContext, MyXinLiCePingShouYeFragement.class).putExtra("number", vo.getPaperId()));
					}
				});
				// Zero width with weight 1 splits the row width evenly among the cards.
				row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			// A single-card group gets an empty spacer of equal weight, so the lone card takes
			// half the row (weights 1 and 1) instead of the full width.
			if (pair.size() < 2) row.addView(new View(mContext), new LinearLayout.LayoutParams(0, 0, 1));
			return row;
		}
		// A plain VO element is rendered from the outer list at the same position.
		return getView(myQusetionExamVos, position, convertView, parent);
	}

	/**
	 * Its parameter shadows the field, so it reads whichever list it is given: a group list or the
	 * outer list.
	 */
	private View getView(List<MyQusetionExamVo> myQusetionExamVos, int position, View convertView, ViewGroup parent) {
		HolderView holderViews;
		// Inflates and looks up the children only for a new view; a recycled view brings its
		// holder back through the tag.
		if (convertView == null) {
			holderViews = new HolderView();
			convertView = mInflater.inflate(R.layout.ceping_main_head, null);
			holderViews.ceping_main_biaoti1 = (TextView) convertView
					.findViewById(R.id.ceping_main_biaoti1);
			holderViews.ceping_main_yuduren1 = (TextView) convertView
					.findViewById(R.id.ceping_main_yuduren1);

			holderViews.ceping_main_ly1 = (LinearLayout) convertView
					.findViewById(R.id.ceping_main_ly1);
			holderViews.ratingBar1 = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);
			holderViews.ratingText1 = (TextView) convertView
					.findViewById(R.id.ratingText1);
			holderViews.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holderViews);
		} else {
			holderViews = (HolderView) convertView.getTag();
		}
		if (position % 3 == 0) {
			convertView.requestFocus();
			convertView.invalidate();
		} else if (position % 3 == 1) {
			convertView.requestFocus();
			convertView.invalidate();
		} else {
			convertView.requestFocus();
			convertView.invalidate();
		}

		Log.i("sdfsdfsdfs", "sdfsdgdfhfg");
		ids = position;
		MyQusetionExamVo myMusictypeVo = myQusetionExamVos.get(position);
		// A null entry returns the view unchanged, so a recycled view keeps whatever text it held
		// before.
		if (myMusictypeVo != null) {
			int post = position % 6;
			Log.i("post", "post" + post);
			// 赋数据
			holderViews.ceping_main_biaoti1.setText("" + myMusictypeVo.getTitle());
			// Shows the join count followed by a suffix meaning "people have taken it".
			holderViews.ceping_main_yuduren1.setText(myMusictypeVo.getJoin() + "人测过");
			holderViews.ratingBar1.setRating(myMusictypeVo.getAvg());
			holderViews.ratingText1.setText(myMusictypeVo.getAvg() + "");
			// Type 2 shows the "newest" badge; every other type hides it, which also clears a
			// badge left on a recycled view.
			switch (myMusictypeVo.getType()) {
			case 2:
				holderViews.type.setVisibility(View.VISIBLE);
				holderViews.type.setText("最新！");
				break;

			default:
				holderViews.type.setVisibility(View.GONE);
				break;
			}
		}

		return convertView;
	}

	/**
	 * Holds the looked-up child views so findViewById runs once per inflated view.
	 */
	private static class HolderView {
		TextView ceping_main_biaoti1;
		TextView ceping_main_yuduren1;
		LinearLayout ceping_main_ly1;
		RatingBar ratingBar1;
		TextView ratingText1;
		TextView type;
	}

	// 切换Fragement
	private void switchFragment(Fragment fragment) {
		// mContext must be a FragmentActivity or this cast fails; the new fragment goes on the
		// back stack, so pressing Back removes it and shows the hidden one again.
		Fragment f = ((FragmentActivity) mContext)
				.getSupportFragmentManager().findFragmentById(
						R.id.content_container);
		FragmentTransaction ft = ((FragmentActivity) mContext)
				.getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

}
