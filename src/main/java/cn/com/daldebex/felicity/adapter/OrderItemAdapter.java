package cn.com.daldebex.felicity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.StringUtils;

/**
 * Adapter for the user's consult orders
 */
public class OrderItemAdapter extends ArrayAdapter<OrderItem> {
	
	public final int typeOne = 1;
	public final int typeTwo = 2;
	public final int typeThree = 3;

	public OrderItemAdapter(Context context) {
		super(context, 0);
	}

	/**
	 * Recycled rows keep the text, visibility and enabled state of their previous item. Each
	 * branch below sets what it shows again.
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		final OrderItem item = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.row_consult_mine, null);
			holder = new OrderViewHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		holder.numberView.setText("咨询编号:"+item.getCid());

		// Status 1 or 2 is shown as an ongoing consult with a green button. Every other status is
		// shown as finished, with an orange button and the rating row.
		if(item.getStatus()==1||item.getStatus()==2){
			
			holder.sureButton.setText("正在咨询"); 
			holder.sureButton.setBackgroundResource(R.drawable.btn_green_border_bg_fillet);
			try {
				holder.sureButton.setTextColor(ColorStateList.createFromXml(getContext().getResources(), getContext().getResources().getXml(R.drawable.textcolor_green_border_selector)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(item.getCreateTimeDiff())) {
				// The time text is split on spaces. "A B" is shown as B above A, and a single part
				// is shown as one line. Three or more parts leave the view unchanged.
				String[] date = item.getCreateTimeDiff().split(" ");
				if(date.length == 1){//时间显示一行
					holder.endTimeView.setText(date[0]);
				}else if(date.length == 2){
					holder.endTimeView.setText(new StringBuilder(date[1])
					.append("\n").append(date[0]).toString());
				}
			} 
			
			// Hides a rating row that this view may still show from a finished order.
			if (holder.ratingLayout.getVisibility() != View.GONE) {
				holder.ratingLayout.setVisibility(View.GONE);
			}
				
		}else{
			holder.sureButton.setText("查看"); 
			holder.sureButton.setEnabled(true);
			holder.sureButton.setBackgroundResource(R.drawable.btn_orange_border_bg_fillet);
			
			try {
				holder.sureButton.setTextColor(ColorStateList.createFromXml(getContext().getResources(), getContext().getResources().getXml(R.drawable.textcolor_orange_border_selector)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(item.getEndTimeDiff())) {
				String[] date = item.getEndTimeDiff().split(" ");
				if(date.length == 1){//时间显示一行
					holder.endTimeView.setText(date[0]);
				}else if(date.length == 2){
					holder.endTimeView.setText(new StringBuilder(date[1])
					.append("\n").append(date[0]).toString());
				}
			} 
			holder.ratingLayout.setVisibility(View.VISIBLE);
			holder.ratingTextView.setText(item.getScore());
			// getCloseWay must not be null, here and in the log call below. Close way "1" with all
			// three sub-scores non-zero shows the parsed score on the bar. If any sub-score is
			// zero, the rating text is enabled instead.
			if(item.getCloseWay().equals("1")){
				if(item.getScoreAttitude()!=0&&item.getScoreSpeed()!=0&&item.getScoreHelp()!=0){
					float i =StringUtils.parseNumber(item.getScore());
					holder.ratingBar.setRating(i);
				}else{
					holder.ratingTextView.setEnabled(true);
				}
				
			}else{
				// Other close ways clear the bar. The rating text is enabled only when no close
				// reason is given.
				holder.ratingBar.setRating(0);
				if(TextUtils.isEmpty(item.getCloseReason())){
					holder.ratingTextView.setEnabled(true);
				}
				
			}
		}
		
		// New listeners are attached on every call so that a recycled row acts on its current
		// item.
		holder.ratingTextView.setOnClickListener(new ConsultOrderClickListener(this, item));
		holder.sureButton.setOnClickListener(new ConsultDetailClickListener(this, item));
		holder.typeView.setText(TextUtils.isEmpty(item.getType())?"":item.getType());
		Logger.logDebug("Daldebex", "-------getCloseWay    "+item.getCloseWay().equals("1")+" ---getScore-"+item.getScore()+"type"+item.getType());
		
		
		// A zero count hides the badge with INVISIBLE, so the row layout keeps its space.
		if((item.getNoReadCount()!=0)){
			holder.noReadView.setVisibility(View.VISIBLE);
			holder.noReadView.setText(item.getNoReadCount()+"");
		}else{
			holder.noReadView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private static class OrderViewHolder {

		TextView typeView;
		TextView endTimeView;
		TextView sureButton;
		TextView noReadView;
		LinearLayout ratingLayout;
		RatingBar ratingBar;
		TextView ratingTextView;
		TextView numberView;

		public OrderViewHolder(View v) {
			typeView = (TextView) v.findViewById(R.id.Consult_Order_Type);
			endTimeView = (TextView) v.findViewById(R.id.Consult_Order_EndTime);
			sureButton = (TextView) v.findViewById(R.id.Consult_Order_Sure);
			noReadView = (TextView) v.findViewById(R.id.noReadCount);
			ratingLayout = (LinearLayout) v.findViewById(R.id.ratingLayout);
			ratingBar = (RatingBar) v.findViewById(R.id.Myconsult_Record_Rangbar);
			ratingTextView = (TextView) v.findViewById(R.id.ratingText);
			numberView=(TextView) v.findViewById(R.id.Myconsult_Record_Number);
		}
		
	}

	

}
