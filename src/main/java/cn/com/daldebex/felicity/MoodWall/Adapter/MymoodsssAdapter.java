/*
 * Binds rows of mood pictures to a list, each row showing up to three picture slots. Every element
 * of the data list is itself a list of MyMoodVo. getView inflates the row layout only once and
 * caches its children in a Holder kept as the view tag. It fills the first slot from element 0,
 * then shows or hides the second and third slot containers by the group's size, starting an
 * asynchronous picture load for each slot it fills. setData only swaps the backing list, so the
 * adapter must be notified afterwards before the list redraws.
 */
package cn.com.daldebex.felicity.MoodWall.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.MoodWall.Vo.MyMoodVo;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的心情 
 */
public class MymoodsssAdapter extends BaseAdapter {

	/**
	 * The picture loader used for every fetch in getView, built from the context given to the
	 * constructor.
	 */
	private AsyncImgLoader asyncImgLoader;
	private Context mContext;
	private int mResource;
	private int paddingTop;
	
	
	/**
	 * Outer list has one entry per row; each inner list holds that row's moods, which getView
	 * reads at indices 0 to 2.
	 */
	private List<List<MyMoodVo>> mDataList = new ArrayList<List<MyMoodVo>>();
	private AsyncImgLoader asyncImageLoader ; 
	
	public MymoodsssAdapter(Context context, int resource,
			List<List<MyMoodVo>> dataList) {
		this.mContext = context;
		this.mResource = resource;
		// The caller's list is kept by reference, so changes the caller makes later appear once
		// the adapter is notified.
		this.mDataList =  dataList;
		asyncImgLoader = new AsyncImgLoader(context);
		paddingTop =  context.getResources().getDimensionPixelOffset(R.dimen.shudong_list_dividerHeight);
		
		asyncImageLoader = new AsyncImgLoader(context);
	}
	
	/**
	 * Replaces the list without notifying the adapter; call notifyDataSetChanged afterwards.
	 */
	public void setData(List<List<MyMoodVo>> dataList){
	        this.mDataList = dataList;
	    }

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mDataList == null?0:mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's whole inner list, not a single mood.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holderViews = null;
		// Children are looked up only when no recycled row is offered; reused rows take the cached
		// Holder from the tag.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(mResource, null);
			holderViews = new Holder();
			holderViews.wall_head1_bj3_xianshi = (LinearLayout) convertView.findViewById(R.id.wall_head1_bj3_xianshi);
			holderViews.wall_head1_bj2_xianshi = (LinearLayout) convertView.findViewById(R.id.wall_head1_bj2_xianshi);
			holderViews.wall_head1_bj1 = (LinearLayout) convertView.findViewById(R.id.wall_head1_bj1);
			holderViews.wall_head1_bj2 = (LinearLayout) convertView.findViewById(R.id.wall_head1_bj2w);
			holderViews.wall_head1_bj3 = (LinearLayout) convertView.findViewById(R.id.wall_head1_bj3w);
			holderViews.wall_head1_iv1 = (ImageView) convertView.findViewById(R.id.wall_head1_iv1);
			holderViews.wall_head1_iv11 = (ImageView) convertView.findViewById(R.id.wall_head1_iv11);
			holderViews.wall_head1_iv2 = (ImageView) convertView.findViewById(R.id.wall_head1_iv2);
			holderViews.wall_head1_iv22 = (ImageView) convertView.findViewById(R.id.wall_head1_iv22);
			holderViews.wall_head1_iv3 = (ImageView) convertView.findViewById(R.id.wall_head1_iv3);
			holderViews.wall_head1_iv33 = (ImageView) convertView.findViewById(R.id.wall_head1_iv33);

			holderViews.wall_head1_tx1 = (TextView) convertView.findViewById(R.id.wall_head1_tx1);
			holderViews.wall_head1_tx2 = (TextView) convertView.findViewById(R.id.wall_head1_tx2);
			holderViews.wall_head1_tx3 = (TextView) convertView.findViewById(R.id.wall_head1_tx3);

			convertView.setTag(holderViews);
		}
		else
		{
			holderViews = (Holder) convertView.getTag();
		}
		
		// The group size picks the visible slots: 1 shows only the first, 2 shows the first two, 3
		// shows all three.
		int size = mDataList.get(position).size();//总个数
		
		convertView.setPadding(0, 0, 0, 0);
		// Each group needs at least one mood, because index 0 is read before the size is checked.
		MyMoodVo firstMood = mDataList.get(position).get(0) ;
		if( firstMood != null  )
		{
			holderViews.wall_head1_iv11.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing1));
			// iv11 gets a fixed drawable while the picture loads into iv1; its URL is the server
			// base plus the mood's picPath.
			asyncImgLoader.loadBitmap("http://203.0.113.10/" +firstMood.getPicPath(), holderViews.wall_head1_iv1);
		}
		Log.i("size", "size"+size);
		// With exactly one mood, hide both extra containers, since a recycled row may still have
		// them visible from an earlier bind.
		if(size>0&&size<2)
		{
			Log.i("size", "size1"+size);
			holderViews.wall_head1_bj2_xianshi.setVisibility(View.GONE);
			holderViews.wall_head1_bj3_xianshi.setVisibility(View.GONE);
		}
		// With exactly two moods, show the second container; the third container is hidden only
		// inside the null check on the second mood.
		if(size>1&&size<3)
		{
			Log.i("size", "size2"+size);
			holderViews.wall_head1_bj2_xianshi.setVisibility(View.VISIBLE);
			MyMoodVo videoVo = mDataList.get(position).get(1) ;
			if( videoVo != null  )
			{
				holderViews.wall_head1_bj3_xianshi.setVisibility(View.GONE);
				holderViews.wall_head1_iv22.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing1));
				asyncImgLoader.loadBitmap("http://203.0.113.10/" +videoVo.getPicPath(), holderViews.wall_head1_iv2);
			}
		}
		// With exactly three moods, show both containers and load the moods at indices 1 and 2
		// into slots two and three.
		if(size>2&&size<4)
		{
			Log.i("size", "size3"+size);
			holderViews.wall_head1_bj2_xianshi.setVisibility(View.VISIBLE);
			holderViews.wall_head1_bj3_xianshi.setVisibility(View.VISIBLE);
			
			MyMoodVo secondMood = mDataList.get(position).get(1) ;
			if( secondMood != null  )
			{
				holderViews.wall_head1_iv22.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing1));
				asyncImgLoader.loadBitmap("http://203.0.113.10/" +secondMood.getPicPath(), holderViews.wall_head1_iv2);
			}
			
			MyMoodVo thirdMood = mDataList.get(position).get(2) ;
			if( thirdMood != null  )
			{
				holderViews.wall_head1_iv33.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing1));
				asyncImgLoader.loadBitmap("http://203.0.113.10/" +thirdMood.getPicPath(), holderViews.wall_head1_iv3);
			}
			
		}
		
		return convertView;
	}

	/**
	 * Maps indices 0 through 4 to five backgrounds; any other value, negatives included, gets the
	 * sixth.
	 */
	private void setbg( int itemid , View view )
	{
		switch(itemid)
		{
		case 0:
			view.setBackgroundResource(R.drawable.confide_a1);
			break;
		case 1:
			view.setBackgroundResource(R.drawable.confide_b2);
			break;
		case 2:
			view.setBackgroundResource(R.drawable.confide_c3);
			break;
		case 3:
			view.setBackgroundResource(R.drawable.confide_d4);
			break;
		case 4:
			view.setBackgroundResource(R.drawable.confide_e5);
			break;
		default:
			view.setBackgroundResource(R.drawable.confide_f6);
			break;
		
		}
	}
	
	/**
	 * Per-row cache of child views, attached with setTag so findViewById runs once for each
	 * inflated row.
	 */
	private static class Holder{
		ImageView wall_head1_iv1; 
		ImageView wall_head1_iv11; 
		ImageView wall_head1_iv2; 
		ImageView wall_head1_iv22; 
		ImageView wall_head1_iv3; 
		ImageView wall_head1_iv33; 
		
		TextView wall_head1_tx1 ; 
		TextView wall_head1_tx2 ; 
		TextView wall_head1_tx3 ; 
		
		LinearLayout wall_head1_bj1;
		LinearLayout wall_head1_bj2;
		LinearLayout wall_head1_bj3;
		LinearLayout wall_head1_bj2_xianshi;
		LinearLayout wall_head1_bj3_xianshi;
	}
	
}
