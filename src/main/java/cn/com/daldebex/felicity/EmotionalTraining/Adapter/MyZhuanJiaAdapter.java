/*
 * Binds professor entries to qingxutijiao_zhuangjia_head rows showing name, description and
 * avatar, reading directly from the list passed to the constructor. The avatar URL is built by
 * prefixing a fixed host to the user picture path instead of going through
 * BaseApplication.getFullUrl. Rows are recycled through a holder kept in the view tag.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MyZhuanJiaVozj;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyZhuanJiaAdapter extends BaseAdapter {
	private List<MyZhuanJiaVozj>  myZhuanJiaVos;
	private Context mContext;
	private LayoutInflater mInflater;
	private AsyncImgLoader asyncImgLoader;
	private SimpleDateFormat sdf;
	
	public MyZhuanJiaAdapter(List<MyZhuanJiaVozj> professors, Context context) {
		this.myZhuanJiaVos=professors;
		this.mContext=context;
		this.mInflater=LayoutInflater.from(mContext);
		
	}
	public int getCount() {
		return myZhuanJiaVos.size();
	}

	public Object getItem(int position) {
		return myZhuanJiaVos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView  holderViews;
		
		// Inflation and lookups happen only for a new row; recycled rows reuse the holder from the
		// tag.
		if (convertView == null) {
			holderViews=new HolderView();
			convertView=mInflater.inflate(R.layout.qingxutijiao_zhuangjia_head, null);
			holderViews.zhuanjia_name_tx = (TextView) convertView.findViewById(R.id.zhuanjia_name_tx);
			holderViews.zhuanjia_content = (TextView) convertView.findViewById(R.id.zhuanjia_content);
			holderViews.zhuajiapic = (ImageView) convertView.findViewById(R.id.zhuajiapic);
			convertView.setTag(holderViews);
		}else{
			holderViews = (HolderView) convertView.getTag();
		}
		
		// Logs each bound description.
		Log.i("zhuanjia_content...", ""+myZhuanJiaVos.get(position).getDesContent());
		// A null name shows as the text null because of the empty-string concatenation.
		holderViews.zhuanjia_name_tx.setText(""+myZhuanJiaVos.get(position).getProfessorName());
		// The description is set only when it is non-null; otherwise the view is cleared.
		if (myZhuanJiaVos.get(position).getDesContent() != null) {
			holderViews.zhuanjia_content.setText(""+myZhuanJiaVos.get(position).getDesContent());
		} else {
			holderViews.zhuanjia_content.setText("");
		}
		
		// An empty or null picture path clears the avatar so a recycled row does not keep the last
		// professor's picture; otherwise the path is appended to a fixed host prefix.
		if (!TextUtils.isEmpty(myZhuanJiaVos.get(position).getUserPicPath())) {
			BaseApplication.imageLoader.displayImage("http://203.0.113.53/"+myZhuanJiaVos.get(position).getUserPicPath(), holderViews.zhuajiapic);
        } else {
			holderViews.zhuajiapic.setImageDrawable(null);
        }
		
		
		return convertView;
	}
       
	/**
	 * Cached child views of one row, kept as the row's tag.
	 */
	private static class HolderView {
		TextView zhuanjia_name_tx;
    	TextView zhuanjia_content;
    	ImageView zhuajiapic;
    	
    }
	

}
