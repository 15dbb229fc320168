/*
 * Lists consultation orders and gives each row's main button an action chosen by order status: 1
 * grab ("抢单"), 2 in progress, 3 finished, 4 not yet summarized. getView binds an OrderItem into a
 * recycled row and attaches three listeners that share this adapter's fields. OrderClickListener
 * records position and currentOrder before it calls dispatch, which sends an accept request or
 * opens ConsultActivity. The request result comes back through onResult, which relies on those two
 * fields. For that reason they must be set before dispatch. Close-reason and score taps show
 * dialogs kept in closeDialog.
 */
package cn.com.daldebex.felicity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.ChatApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.dialogs.EvaluationDialog;
import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.activity.ConsultActivity;
import cn.com.daldebex.felicity.utils.Logger;

import org.lorvovan.d3utils.widget.D3Toast;
import org.lorvovan.d3utils.widget.RoundImageView;

public class ConsultOrderAdapter extends ArrayAdapter<OrderItem> implements
		ResultCallback {

	/**
	 * Request manager that reports back to this adapter as its ResultCallback; dispatch hands it
	 * to ChatApi.
	 */
	private AsyncRequestManager presenter;
	/**
	 * Set by OrderClickListener just before dispatch; the Object onResult reads it after the
	 * accept request returns.
	 */
	OrderItem currentOrder;
	public EvaluationDialog closeDialog;
	/**
	 * Request codes given to startActivityForResult: consult for accepted and in-progress orders,
	 * history for finished ones (status 3), summary for unsummarized ones (status 4), so the
	 * returning result can be matched to the launch.
	 */
	public final int requestCodeConsult = 10;
	public final int requestCodeHistory = 11;
	public final int requestCodeSummary = 12;
	/**
	 * Row index of the last tapped order button, written by OrderClickListener; the String
	 * onResult removes the item at this index.
	 */
	public int position;
	/**
	 * Passed unchanged as the "userInfo" extra each time ConsultActivity is opened.
	 */
	String userInfo;

	public ConsultOrderAdapter(Context context) {
		super(context, 0);
		presenter = new AsyncRequestManager(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		final OrderItem order = getItem(position);
		final OrderHolder holder;
		// A new row is inflated once and its OrderHolder cached in the tag, so recycled rows skip
		// the findViewById lookups.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(
					R.layout.row_consult_order, null);
			holder = new OrderHolder(row);
			row.setTag(holder);
		} else {
			holder = (OrderHolder) row.getTag();
		}

		holder.nickName.setText(TextUtils.isEmpty(order.getUserName()) ? ""
				: order.getUserName());
		ImageLoaderHelper.displayExact(order.getPicpath(), holder.avatar);
		holder.typeText.setText(TextUtils.isEmpty(order.getType()) ? "" : order
				.getType());
		// A recycled row may have been switched to recordEndTime2 by a status 3 or 4 order; these
		// lines restore the default label, end time and disabled time text before this order's
		// case changes them.
		if (holder.recordEndTime.getVisibility() != View.VISIBLE) {
			holder.recordEndTime2.setVisibility(View.GONE);
			holder.recordEndTime.setVisibility(View.VISIBLE);
		}
		holder.endTimeText.setVisibility(View.VISIBLE);
		// A disabled view does not fire its click listener, so the close-reason tap works only
		// where a case below enables this text.
		holder.createTimeText.setEnabled(false);
		switch (order.getStatus()) {
		// Status 1, an order waiting to be grabbed: the end time is hidden and the time since
		// creation is shown, labelled as accumulated time ("累计时间").
		case 1:
			holder.sureButton.setText("抢单");

			holder.endTimeText.setVisibility(View.GONE);
			holder.createTimeText
					.setText(TextUtils.isEmpty(order.getCreateTimeDiff()) ? ""
							: order.getCreateTimeDiff());
			holder.recordEndTime.setText("累计时间");
			break;
		// Status 2, consultation in progress: the end-time field shows the time since creation and
		// createTimeText shows the score.
		case 2:
			holder.sureButton.setText("正在咨询");
			holder.sureButton.setBackgroundResource(R.drawable.btn_orange_bg_fillet);

			// The text colour selector is parsed from an XML resource; if parsing fails, only the
			// stack trace is printed and the button keeps its previous colour.
			try {
				holder.sureButton
						.setTextColor(ColorStateList.createFromXml(
								getContext().getResources(), getContext()
										.getResources().getXml(
												R.drawable.textcolor_orange_selector)));
			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.endTimeText
					.setText(TextUtils.isEmpty(order.getCreateTimeDiff()) ? ""
							: order.getCreateTimeDiff());
			holder.createTimeText.setText(order.getScore());
			break;
		// Status 3, finished: grey enabled button, end-time difference and score shown, then the
		// close-way check below picks which extra tap is available.
		case 3:
			holder.sureButton.setText("已完结");
			holder.sureButton.setEnabled(true);
			holder.sureButton.setBackgroundResource(R.drawable.btn_gray_bg_fillet);

			try {
				holder.sureButton
						.setTextColor(ColorStateList.createFromXml(
								getContext().getResources(), getContext()
										.getResources().getXml(
												R.drawable.textcolor_gray_selector)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.endTimeText
					.setText(TextUtils.isEmpty(order.getEndTimeDiff()) ? ""
							: order.getEndTimeDiff());
			holder.createTimeText.setText(order.getScore());
			// Close way "1" with all three ratings non-zero swaps in recordEndTime2, whose tap
			// opens the rating dialog; any other close way with a non-empty reason enables the
			// close-reason tap. Example: ratings 5, 4, 0 keep the plain label.
			if (order.getCloseWay().equals("1")) {
				if (order.getScoreAttitude() != 0 && order.getScoreSpeed() != 0
						&& order.getScoreHelp() != 0) {
					holder.recordEndTime.setVisibility(View.GONE);
					holder.recordEndTime2.setVisibility(View.VISIBLE);
				}
			} else {
				if (!TextUtils.isEmpty(order.getCloseReason())) {
					holder.createTimeText.setEnabled(true);
				}
			}
			break;
		// Status 4, not yet summarized: blue button, with the same close-way and rating checks as
		// status 3.
		case 4:
			holder.sureButton.setText("未总结");
			holder.sureButton.setBackgroundResource(R.drawable.btn_bule_bg_fillet);

			holder.createTimeText.setText(order.getScore());
			try {
				holder.sureButton
						.setTextColor(ColorStateList.createFromXml(
								getContext().getResources(), getContext()
										.getResources().getXml(
												R.drawable.textcolor_bule_selector)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (order.getCloseWay().equals("1")) {
				if (order.getScoreAttitude() != 0 && order.getScoreSpeed() != 0
						&& order.getScoreHelp() != 0) {
					holder.recordEndTime.setVisibility(View.GONE);
					holder.recordEndTime2.setVisibility(View.VISIBLE);
				}
			} else if (!TextUtils.isEmpty(order.getCloseReason())) {
				holder.createTimeText.setEnabled(true);
			}

			holder.endTimeText
					.setText(TextUtils.isEmpty(order.getEndTimeDiff()) ? ""
							: order.getEndTimeDiff());

			break;
		// Any other status leaves the row with the defaults set above the switch.
		default:
			break;
		}
		// Listeners are rebuilt on every bind so a recycled row acts on the order and position it
		// now shows.
		holder.sureButton.setOnClickListener(new OrderClickListener(this,
				position, order));
		holder.createTimeText.setOnClickListener(new CloseReasonClickListener(
				this, position));
		holder.recordEndTime2.setOnClickListener(new ScoreClickListener(this,
				position, order));
		// getCloseWay() is dereferenced here for every status, so each order needs a non-null
		// close way to be drawn.
		Logger.logDebug("AppLog", "-------getCloseWay    "
				+ order.getCloseWay().equals("1") + " ---getScore-"
				+ order.getScore() + "leixing" + order.getType());
		// Any non-zero unread count is shown as text; zero hides the badge with INVISIBLE, which
		// keeps its layout space.
		if (order.getNoReadCount() != 0) {
			holder.noReadBadge.setVisibility(View.VISIBLE);
			holder.noReadBadge.setText(order.getNoReadCount() + "");
		} else {
			holder.noReadBadge.setVisibility(View.INVISIBLE);
		}
		return row;
	}

	/**
	 * Reacts only to the accept request's URL: removes currentOrder from the list, refreshes, and
	 * opens its chat with "sendCmd" true under requestCodeConsult. currentOrder is still
	 * referenced after remove, so its fields stay readable. The context must be an Activity for
	 * the cast to succeed.
	 */
	@Override
	public void onResult(String url, Object result, String extra) {
		if (url.equals("http://www.api-host.example/ApiNew/acceptChatRecord.action")) {
			remove(currentOrder);
			notifyDataSetChanged();
			D3Toast.makeText(getContext(), "抢单成功", Toast.LENGTH_SHORT);
			DaldebexApp.unreadMessageCount = currentOrder.getCid();
			((Activity) getContext())
					.startActivityForResult(
							new Intent(getContext(), ConsultActivity.class)
									.putExtra("userId",
											currentOrder.getUserid() + "")
									.putExtra("cid", currentOrder.getCid())
									.putExtra("userInfo", userInfo)
									.putExtra("type", currentOrder.getType())
									.putExtra("picPath",
											currentOrder.getPicpath())
									.putExtra("consultTimes",
											currentOrder.getConsultTimes())
									.putExtra("sendCmd", true),
							requestCodeConsult);

		}
	}

	/**
	 * String-result variant of the same response: it removes the item at the stored position
	 * instead of currentOrder, so position must still be in range.
	 */
	@Override
	public void onResult(String url, String result, String extra) {
		if (url.equals("http://www.api-host.example/ApiNew/acceptChatRecord.action")) {
			remove(getItem(position));
			notifyDataSetChanged();
		}
	}

	/**
	 * Sends the accept request for an order's cid; the answer arrives later through one of the
	 * onResult methods via presenter.
	 */
	public void dispatch(int cid) {
		ChatApi.getInstance(presenter).acceptChatRecord(cid);
	}

	/**
	 * Opens an in-progress order's chat; unlike the post-accept launch it passes status and
	 * userName and no "sendCmd". Needs an Activity context for the cast.
	 */
	void openConsult(OrderItem order) {
		((Activity) getContext())
				.startActivityForResult(
						new Intent(getContext(), ConsultActivity.class)
								.putExtra("userId", order.getUserid() + "")
								.putExtra("cid", order.getCid())
								.putExtra("userInfo", userInfo)
								.putExtra("status", order.getStatus())
								.putExtra("userName", order.getUserName())
								.putExtra("picPath", order.getPicpath())
								.putExtra("type", order.getType())
								.putExtra("consultTimes",
										order.getConsultTimes()),
						requestCodeConsult);
	}

	/**
	 * Row views looked up once per inflated row and reused on every later bind.
	 */
	private static class OrderHolder {
		RoundImageView avatar;
		TextView nickName;
		TextView typeText;
		TextView endTimeText;
		TextView createTimeText;
		TextView sureButton;
		TextView recordEndTime;
		TextView recordEndTime2;
		TextView noReadBadge;

		public OrderHolder(View view) {
			avatar = (RoundImageView) view.findViewById(R.id.userHead);
			nickName = (TextView) view.findViewById(R.id.Consult_nickName);
			typeText = (TextView) view.findViewById(R.id.Consult_Order_Type);
			endTimeText = (TextView) view
					.findViewById(R.id.Consult_Order_EndTime);
			createTimeText = (TextView) view
					.findViewById(R.id.Consult_order_CreateTime);
			sureButton = (TextView) view.findViewById(R.id.Consult_Order_Sure);
			recordEndTime = (TextView) view
					.findViewById(R.id.Myconsult_Record_EndTime);
			recordEndTime2 = (TextView) view
					.findViewById(R.id.Myconsult_Record_EndTime2);
			noReadBadge = (TextView) view.findViewById(R.id.noReadCount);
		}
	}

}
