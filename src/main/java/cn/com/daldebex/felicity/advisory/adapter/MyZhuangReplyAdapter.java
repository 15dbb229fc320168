/*
 * Binds a list of MyZhuanJiaReply to rows inflated from problem_huifu, using a tag-stored holder
 * that keeps only item_wenti1 and item_huifu1. For each row, getView joins the non-empty answers
 * 1–5 and otherDes into the question text. It joins the non-empty reply and reply2 into the reply
 * text. Fixed placeholder strings stand in when a text comes out empty, and status 1 replaces the
 * reply with a waiting message.
 */
package cn.com.daldebex.felicity.advisory.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.advisory.Vo.MyZhuanJiaReply;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyZhuangReplyAdapter extends BaseAdapter {

	private List<MyZhuanJiaReply> MyZhuanJiaReplys;
	private Context mContext;
	private LayoutInflater mInflater;
	private SimpleDateFormat sdf;

	/**
	 * Stores the caller's list as is; getCount and getView read it directly.
	 */
	public MyZhuangReplyAdapter(List<MyZhuanJiaReply> replies,
			Context context) {

		MyZhuanJiaReplys = replies;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return MyZhuanJiaReplys.size();
	}

	@Override
	public Object getItem(int position) {
		return MyZhuanJiaReplys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderViews = null;
		// Both TextViews get new text on every bind, so a recycled row keeps nothing from its
		// previous item.
		if (convertView == null) {
			holderViews = new HolderView();

			convertView = mInflater.inflate(R.layout.problem_huifu, null);
			holderViews.item_wenti1 = (TextView) convertView
					.findViewById(R.id.item_wenti1);
			holderViews.item_huifu1 = (TextView) convertView
					.findViewById(R.id.item_huifu1);

			convertView.setTag(holderViews);
		} else {
			holderViews = (HolderView) convertView.getTag();

		}

		Log.i("", "");
		for (int i = 0; i < MyZhuanJiaReplys.size(); i++) {

			// Each non-null, non-empty piece is appended with a trailing newline. For example,
			// Ans1 "A", Ans2 null, Ans3 "" and otherDes "B" give "A\nB\n".
			String questionText = "";

			if (MyZhuanJiaReplys.get(position).getConsultQuestionAns1() != null
					&& !MyZhuanJiaReplys.get(position).getConsultQuestionAns1()
					.equals("")) {

				questionText = questionText
						+ MyZhuanJiaReplys.get(position)
						.getConsultQuestionAns1() + "\n";
			}
			if (MyZhuanJiaReplys.get(position).getConsultQuestionAns2() != null
					&& !MyZhuanJiaReplys.get(position).getConsultQuestionAns2()
					.equals("")) {

				questionText = questionText
						+ MyZhuanJiaReplys.get(position)
						.getConsultQuestionAns2() + "\n";
			}

			if (MyZhuanJiaReplys.get(position).getConsultQuestionAns3() != null
					&& !MyZhuanJiaReplys.get(position).getConsultQuestionAns3()
					.equals("")) {

				questionText = questionText
						+ MyZhuanJiaReplys.get(position)
						.getConsultQuestionAns3() + "\n";
			}

			if (MyZhuanJiaReplys.get(position).getConsultQuestionAns4() != null
					&& !MyZhuanJiaReplys.get(position).getConsultQuestionAns4()
					.equals("")) {

				questionText = questionText
						+ MyZhuanJiaReplys.get(position)
						.getConsultQuestionAns4() + "\n";
			}

			if (MyZhuanJiaReplys.get(position).getConsultQuestionAns5() != null
					&& !MyZhuanJiaReplys.get(position).getConsultQuestionAns5()
					.equals("")) {
				questionText = questionText
						+ MyZhuanJiaReplys.get(position)
						.getConsultQuestionAns5() + "\n";
			}
			if (MyZhuanJiaReplys.get(position).getOtherDes() != null
					&& !MyZhuanJiaReplys.get(position).getOtherDes().equals("")) {

				questionText = questionText
						+ MyZhuanJiaReplys.get(position).getOtherDes() + "\n";

			}
			// Nothing to show: the placeholder says the consulter chose to hide this content.
			if (questionText.equals("")) {

				holderViews.item_wenti1.setText("本内容咨询者选择了隐藏");

			} else {

				holderViews.item_wenti1.setText(questionText);
			}

			// Same rule as the question text: reply then reply2, empty strings and nulls skipped,
			// each kept piece ending in a newline.
			String replyText = "";

			if (MyZhuanJiaReplys.get(position).getReply() != null
					&& !MyZhuanJiaReplys.get(position).getReply().equals("")) {
				replyText = replyText
						+ MyZhuanJiaReplys.get(position).getReply() + "\n";
			}
			if (MyZhuanJiaReplys.get(position).getReply2() != null
					&& !MyZhuanJiaReplys.get(position).getReply2().equals("")) {
				replyText = replyText
						+ MyZhuanJiaReplys.get(position).getReply2() + "\n";

			}

			// Status is checked before replyText, so status 1 shows the waiting-for-reply message
			// even if reply text exists.
			if (MyZhuanJiaReplys.get(position).getStatus() == 1) {

				holderViews.item_huifu1.setText("等待咨询师回复");
			} else {

				// Any other status with no reply text shows the placeholder saying the counselor
				// chose to hide the content.
				if (replyText.equals("")) {
					holderViews.item_huifu1.setText("本内容咨询师选择了隐藏");

				} else {
					holderViews.item_huifu1.setText(replyText
							+ "");
				}

			}

		}

		return convertView;
	}

	private static class HolderView {

		TextView item_wenti1, item_wenti2, item_wenti3, item_wenti4,
				item_wenti5, item_wenti6;
		TextView item_huifu1, item_huifu2;
	}

}
