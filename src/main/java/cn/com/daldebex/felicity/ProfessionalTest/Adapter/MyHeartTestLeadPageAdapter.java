/*
 * Lays out test categories two to a row. Each MyHeartTestLeadPageItemClass gives a left entry and
 * an optional right entry, each with a title, image path and type id. Each call inflates a fresh
 * row, starts an async image load and decodes any already cached file for the visible images,
 * scaled to 240x240. Tapping an image opens TeststListActivity with that entry's type id and title
 * as extras.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.ProfessionalTest.TeststListActivity;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;
import cn.com.solmetra.android.util.DaldebexUtil;

import java.util.ArrayList;

public class MyHeartTestLeadPageAdapter extends BaseAdapter {

	private static final int GETLISTITEM = 1;
	private ArrayList<MyHeartTestLeadPageItemClass> data;
	private Context context;
	private LayoutInflater mInflater;
	private AsyncImgLoader asyncImageLoader;
	public MyHeartTestLeadPageAdapter(Context context, ArrayList<MyHeartTestLeadPageItemClass> data) {
		this.data = data;
		this.context = context;
		this.mInflater =LayoutInflater.from(context);
		asyncImageLoader = new AsyncImgLoader(context);
	}
	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return  this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, which is what the
		// ViewHolder lint suppression covers.
		View view = mInflater.inflate(R.layout.my_heart_test_list_item, null);
		ImageView image1 = (ImageView)view.findViewById(R.id.image);
		TextView title1 = (TextView)view.findViewById(R.id.title);
		ImageView image2 = (ImageView)view.findViewById(R.id.image2);
		TextView title2 = (TextView)view.findViewById(R.id.title2);
		
		ImageView tempimage1 = (ImageView) view.findViewById(R.id.imageView1);
		// The async load targets imageView1; image and image2 are only filled from a file already
		// in the loader's cache, decoded below, so on a cold cache they stay empty for this bind.
		asyncImageLoader.loadBitmap( BaseApplication.getFullUrl(data.get(position).getImagePath1()), tempimage1);
		title1.setText(data.get(position).getTitle1());
		String imagePath1 = asyncImageLoader.getImageCachePath(BaseApplication.getFullUrl(data.get(position).getImagePath1()));
		Bitmap temp1 = BitmapFactory.decodeFile(imagePath1);
		if(temp1!=null){
			// The decoded bitmap is copied and then scaled with filtering to exactly 240x240, so
			// aspect ratio is not kept: a 480x320 file becomes 240x240.
			Bitmap newbm = Bitmap.createScaledBitmap(temp1.copy(temp1
					.getConfig(), false), 240, 240, true);
			image1.setImageBitmap(newbm);
			DaldebexUtil.log("1");
		}
		
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context,TeststListActivity.class);
				// The string type id is parsed with Integer.valueOf, so a null or non-numeric id
				// throws here on tap; the boxed Integer is read back by TeststListActivity with
				// getIntExtra.
				it.putExtra("examPaperTypeId" ,Integer.valueOf(data.get(position).getType1Id()));
				it.putExtra("title" ,data.get(position).getTitle1());
				context.startActivity(it);
		}});
		// A null title2 marks a row with only one entry, and its right half is hidden.
		if(data.get(position).getTitle2()==null){
			((RelativeLayout)view.findViewById(R.id.relativeLayout1)).setVisibility(View.GONE);
		}else{
			((RelativeLayout)view.findViewById(R.id.relativeLayout1)).setVisibility(View.VISIBLE);
			title2.setText(data.get(position).getTitle2());
			// This load also targets imageView1; image2 gets a picture only from the cached file
			// decoded just below.
			asyncImageLoader.loadBitmap( BaseApplication.getFullUrl(data.get(position).getImagePath2()), tempimage1);
			
			String imagePath2 = asyncImageLoader.getImageCachePath(BaseApplication.getFullUrl(data.get(position).getImagePath2()));
			Bitmap temp2 = BitmapFactory.decodeFile( imagePath2);
			if(temp2!=null){
				Bitmap newbm = Bitmap.createScaledBitmap(temp2.copy(temp2
						.getConfig(), false), 240, 240, true);
				image2.setImageBitmap(newbm);
				DaldebexUtil.log("2");
			}
			
			image2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context,TeststListActivity.class);
					// position is captured as final, so the tap reads whatever item sits at that
					// index in data when the click happens.
					it.putExtra("examPaperTypeId" ,Integer.valueOf(data.get(position  ).getType2Id()));
					it.putExtra("title" ,data.get(position  ).getTitle2());
					context.startActivity(it);
				}
			});
			
		}
		
		return view;
	}
	
}
