/*
 * Binds MyChangeListVo items to swipeable rows that show a paper title, progress over seven days,
 * a comment count and a rating action. Each bind first restores the row's rating view to its
 * inflated text and visibility. It then starts two background threads that fetch the comment count
 * and the user's score and post them as messages 1 and 2 to a Handler held by the row's holder,
 * which updates the views on the main thread. A shared slide listener shrinks the previously
 * opened row when another row slides open, and delete clicks go to the listener given through
 * setOnClickListener.
 */
package cn.com.daldebex.felicity.Change.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.Change.Vo.MyChangeListVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.comment.CommentActivity;
import cn.com.daldebex.felicity.comment.ShowCommentDialog;
import cn.com.solmetra.android.widget.SlideLayoutView;

import com.daldebex.dao.DaoCtrler;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChangeListAdapter extends BaseAdapter {
	private List<MyChangeListVo> myChangeListVos;
	private LayoutInflater mInflater;

	private Context mContext;
	private View.OnClickListener onClickListener;

	/**
	 * Row that most recently reported SLIDE_STATUS_ON; it is only reassigned, never cleared, so it
	 * can point at a row that has since closed.
	 */
	private SlideLayoutView mLastSlideViewWithStatusOn;
	private SimpleDateFormat sdf;
	private FragmentManager fm;

	public MyChangeListAdapter(List<MyChangeListVo> changeList, Context context, FragmentManager fm) {
		myChangeListVos = changeList;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.fm = fm;
	}

	@Override
	public int getCount() {
		return myChangeListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return myChangeListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * getView reads this field on every bind, so set it before rows are shown; rows bound while it
	 * is null get no delete handling.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private SlideLayoutView.OnSlideListener onSlideListener = new SlideLayoutView.OnSlideListener() {

		@Override
		public void onSlide(View view, int status) {
			// Closing the earlier row first keeps the swipe-open state on the row just touched
			// only; the same row sliding again is left alone.
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			if (status == SlideLayoutView.SLIDE_STATUS_ON) {
				mLastSlideViewWithStatusOn = (SlideLayoutView) view;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlideLayoutView s = (SlideLayoutView) convertView;
		HolderView holder;
		final MyChangeListVo myChange = myChangeListVos.get(position);
		if (convertView == null) {
			s = (SlideLayoutView) LayoutInflater.from(mContext).inflate(R.layout.row_my_change, null);
			holder = new HolderView();
			holder.change_head_biaoti = (TextView) s.findViewById(R.id.change_head_biaoti);
			holder.commentNom = (TextView) s.findViewById(R.id.commentNom);
			holder.rating = (TextView) s.findViewById(R.id.rating);
			// The inflated text and visibility are captured once per new row so a recycled row can
			// be restored before its own score arrives.
			holder.ratingText = holder.rating.getText();
			holder.ratingVisibility = holder.rating.getVisibility();
			holder.finished = (TextView) s.findViewById(R.id.finished);
			holder.finishRate = (TextView) s.findViewById(R.id.finishRate);
			holder.progressBar = (ProgressBar) s.findViewById(R.id.progressBar);
			holder.del_btn = (Button) s.findViewById(R.id.del_btn);
			final HolderView view = holder;
			// Created on the thread running getView, so handleMessage runs there and may touch
			// views. For message 2, a score of 1 to 5 marks the row as rated and unclickable.
			// Otherwise the rating is shown only when isFinished is 1: score 0 with isFinished 1
			// shows it with its original text, and score 0 with isFinished 2 keeps the inflated
			// visibility.
			holder.handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						view.commentNom.setText(msg.obj + "评论");
						break;
					case 2:
						view.userScore = (Integer) msg.obj;
						if (view.userScore > 0 && view.userScore <= 5) {
							view.rating.setText("你已评分");
							view.rating.setClickable(false);
							view.rating.setVisibility(View.VISIBLE);
							break;
						} else if (view.item.getIsFinished() == 1) {
							view.rating.setVisibility(View.VISIBLE);
						}
						break;

					default:
						break;
					}
				}
			};
			s.setTag(holder);
		} else {
			holder = (HolderView) s.getTag();
		}

		s.setOnSlideListener(onSlideListener);
		// A recycled view may still be slid open from its previous item.
		s.shrink();
		holder.item = myChange;
		// Stays 0 until the score message arrives; the rating click passes this value as the "avg"
		// extra.
		holder.userScore = 0;
		holder.rating.setText(holder.ratingText);
		holder.rating.setVisibility(holder.ratingVisibility);

		// The shared delete listener tells rows apart by this tag, which is the bound item.
		holder.del_btn.setTag(myChange);
		holder.del_btn.setOnClickListener(onClickListener);

		holder.change_head_biaoti.setText("" + myChange.getTaskExampaperName());

		// Only isFinished 2 shows partial progress. For example, 3 finished tasks give 3/7.0 ≈
		// 0.4286, which the percent formatter shows as "43%", and the bar gets the raw count 3.
		if (myChange.getIsFinished() == 2) {// 未完成时更新进度
			holder.finished.setText("完成" + myChange.getFinishTasksNum() + "/7天");
			NumberFormat fm = NumberFormat.getPercentInstance();
			fm.setMinimumFractionDigits(0);
			holder.finishRate.setText(fm.format(myChange.getFinishTasksNum() / 7.0d));
			holder.progressBar.setProgress(myChange.getFinishTasksNum());
		} else {
			holder.finished.setText("已经完成");
			holder.finishRate.setText("100%");
			holder.progressBar.setProgress(holder.progressBar.getMax());
		}

		// Every bind, including each time a row scrolls back into view, starts both requests
		// again.
		getCommentNo(myChange.getTaskExampaperId(), holder.handler);
		getScore(myChange.getTaskExampaperId(), holder.handler);

		final HolderView view1 = holder;
		holder.rating.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mContext.startActivity(new Intent(mContext, CommentActivity.class).putExtra("cType", 2)
						.putExtra("avg", view1.userScore).putExtra("targetId", myChange.getTaskExampaperId()));

			}
		});

		holder.commentNom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				new ShowCommentDialog(2, myChange.getTaskExampaperId(), fm);
			}
		});

		return s;
	}

	/**
	 * Sends uid and paperId, reads "count" from the JSON reply with 0 as its default, and posts it
	 * as message 1. If the reply is not valid JSON, the exception is swallowed and nothing is
	 * posted, so the label keeps its previous text.
	 */
	private void getCommentNo(final int paperId, final Handler handler) {

		new Thread() {
			public void run() {
				String result = DaoCtrler.getInstance().getData("http://203.0.113.10/DaldebexAPI/getAdviceComCount.action", new String[] { "uid", "paperId" },
						new String[] { BaseApplication.getUid(), paperId + "" });
				try {
					JSONObject json = new JSONObject(result);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = json.optInt("count", 0);

					handler.sendMessage(msg);
				} catch (JSONException e) {
				}
			};
		}.start();

	}

	/**
	 * Sends uid, objId and cType 2, reads "score" with 0 as its default, and posts it as message
	 * 2. On a JSON parse failure nothing is posted and the row keeps its restored rating state.
	 */
	private void getScore(final int paperId, final Handler handler) {

		new Thread() {
			public void run() {
				String result = DaoCtrler.getInstance().getData("http://203.0.113.10/DaldebexAPI/getScore.action",
						new String[] { "uid", "objId", "cType" }, new String[] { BaseApplication.getUid(), paperId + "", 2 + "" });
				try {
					JSONObject json = new JSONObject(result);
					Message msg = new Message();
					msg.what = 2;
					msg.obj = json.optInt("score", 0);

					handler.sendMessage(msg);
				} catch (JSONException e) {
				}
			};
		}.start();
	}

	// класс, который будет хранить view для их повторного использования
	private static class HolderView {
		TextView change_head_biaoti;
		TextView commentNom;
		TextView rating;
		TextView finished;
		TextView finishRate;
		ProgressBar progressBar;
		Button del_btn;
		/**
		 * Reset to 0 on each bind and overwritten by message 2; the rating click reads it.
		 */
		int userScore;
		/**
		 * One Handler per inflated row; it stays with the holder through recycling, so replies go
		 * to whichever item the row shows at that moment.
		 */
		Handler handler;
		MyChangeListVo item;
		CharSequence ratingText;
		int ratingVisibility;
	}
}
