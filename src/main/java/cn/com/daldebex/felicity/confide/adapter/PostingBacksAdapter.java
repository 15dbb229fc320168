/*
 * Binds a list of PostingBackVo replies to list rows showing the nickname with a role icon, the
 * content, a relative creation time, an avatar and two tap counters. Tapping either counter raises
 * that count on the item itself and then sends a vote request through the listener that initNet
 * builds, tagged with task id 2000. A reply whose "result" is 1 shows a success toast and
 * refreshes the list, while any other reply or a SinException shows an error toast. Avatar taps
 * cast the context to PostingListActivity, so the adapter has to be created with that activity as
 * its context.
 */
package cn.com.daldebex.felicity.confide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.confide.PostingListActivity;
import cn.com.daldebex.felicity.confide.entity.PostingBackVo;
import cn.com.solmetra.android.net.AsyncImgLoader;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.MyDateUtil;
import cn.com.solmetra.android.util.SinException;

import com.wellevio.android.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostingBacksAdapter extends BaseAdapter  {
	protected static final String TAG = LogUtil.makeLogTag(PostingBacksAdapter.class);
	private List<PostingBackVo> mData = new ArrayList<PostingBackVo>();
	private Context mContext;
	private int mResource;
	private int paddingTop;
	private int paddingleft;
	private int padingright;

	/**
	 * Index 0 is the default icon before the nickname and index 1 replaces it for users whose role
	 * id is "4".
	 */
	private Drawable[] drawables;
	private PostingBackVo newsVo;
	PostingListActivity listActivity;
	
	/**
	 * The given list is kept as it is, so later changes to it show up after notifyDataSetChanged.
	 * initNet must run here because sendVote relies on the listener it creates.
	 */
	public PostingBacksAdapter(Context context, int textViewResourceId,
			List<PostingBackVo> usefullList) {

		mContext = context;
		mResource = textViewResourceId;
		mData = usefullList;
		paddingTop = context.getResources().getDimensionPixelOffset(
				R.dimen.shudong_list_dividerHeighttop);
		paddingleft = context.getResources().getDimensionPixelOffset(
				R.dimen.shudong_list_dividerleft);
		padingright = context.getResources().getDimensionPixelOffset(
				R.dimen.shudong_list_dividerright);
		drawables = new Drawable[] {
				context.getResources().getDrawable(R.drawable.user_fei),
				context.getResources().getDrawable(R.drawable.user_xiaohongmao) };

		initNet();

	}

	/**
	 * Only swaps the backing list; the caller still has to call notifyDataSetChanged for the rows
	 * to redraw.
	 */
	public void setData(List<PostingBackVo> data) {
		mData = data;
	}

	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return mData == null ? 0 : mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Rows are inflated without a parent and reused through the Holder kept in the view tag,
		// so every field set below must also be reset for each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource,
					null);
			holder = new Holder();
			holder.huzhuzhong = (LinearLayout) convertView
					.findViewById(R.id.huzhuzhong);
			holder.huzhushang = (LinearLayout) convertView
					.findViewById(R.id.huzhushang);
			holder.huzhuxia = (LinearLayout) convertView
					.findViewById(R.id.huzhuxia);
			holder.xiaohongmao = (ImageView) convertView
					.findViewById(R.id.confide_xiaohongmao_iv);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_avatar);

			holder.zTimesTxt = (TextView) convertView.findViewById(R.id.item_tv2);
			holder.cTimesTxt = (TextView) convertView.findViewById(R.id.item_tv3);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.content = (TextView) convertView.findViewById(R.id.item_content);
			holder.browser = (TextView) convertView.findViewById(R.id.item_author);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		convertView.setPadding(paddingleft, 0, padingright, 0);

		// The top connector shows only on the first row, and the last row swaps the middle
		// connector for the bottom one; with a single item, row 0 shows both top and bottom.
		if (position == 0) {
			holder.huzhushang.setVisibility(View.VISIBLE);
		} else {
			holder.huzhushang.setVisibility(View.GONE);
		}
		if (position == mData.size() - 1) {
			holder.huzhuzhong.setVisibility(View.GONE);
			holder.huzhuxia.setVisibility(View.VISIBLE);
		} else {
			holder.huzhuzhong.setVisibility(View.VISIBLE);
			holder.huzhuxia.setVisibility(View.GONE);
		}
		final PostingBackVo newsVo = mData.get(position);
		String cnName = newsVo.getContent();

		holder.title.setText(newsVo.getUserNickName());
		holder.xiaohongmao.setVisibility(View.GONE);
		
		// The default icon and hidden badge are set on every bind so that a recycled row from a
		// role "4" user does not keep its badge.
		holder.title.setCompoundDrawablesWithIntrinsicBounds(drawables[0], null, null, null);
		if ("4".equals(newsVo.getUserRoleId())){
			holder.xiaohongmao.setVisibility(View.VISIBLE);
			holder.title.setCompoundDrawablesWithIntrinsicBounds(drawables[1], null, null, null);
		}

		holder.content.setText(cnName);

		// differWithNow returns null when it cannot give a relative time, and then the creation
		// time is shown as a formatted date instead.
		String differStr = MyDateUtil.differWithNow(newsVo == null ? ""
				: newsVo.getCreateTime());
		if (differStr != null) {
			holder.browser.setText(differStr);
		} else {
			holder.browser.setText(MyDateUtil
					.changeStringToDate2(newsVo.getCreateTime()));
		}
		// The default head is set first so that a recycled row does not show the previous user's
		// avatar while the new one loads or when there is no picture path.
		holder.imageView.setImageResource(R.drawable.default_head);
		if (!TextUtils.isEmpty(newsVo.getUserPicPath())) {
			BaseApplication.imageLoader.displayImage(
					BaseApplication.getFullUrl(newsVo.getUserPicPath()),
					holder.imageView);
		}
		holder.zTimesTxt.setText(String.valueOf(newsVo.getzTimes()));
		holder.cTimesTxt.setText(String.valueOf(newsVo.getcTimes()));

		// Listeners are bound again on every bind so they capture this row's item. The count rises
		// locally before the request is sent, but the text changes only when a successful reply
		// calls notifyDataSetChanged. Code "1" votes on zTimes and code "2" votes on cTimes.
		holder.zTimesTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newsVo.setzTimes(newsVo.getzTimes() + 1);
				sendVote("1", newsVo.getFeedBackId());
			}
		});
		holder.cTimesTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newsVo.setcTimes(newsVo.getcTimes()+1);
				sendVote("2", newsVo.getFeedBackId());
			}
		});
		// The cast fails unless the adapter's context is a PostingListActivity.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((PostingListActivity) mContext)
						.SetPerson(newsVo.getUserId());
			}

		});

		return convertView;
	}

	class Holder {
		TextView title, content, browser;
		ImageView xiaohongmao;
		TextView cTimesTxt;
		TextView zTimesTxt;
		LinearLayout huzhuzhong;
		LinearLayout huzhushang;
		LinearLayout huzhuxia;
		ImageView imageView;
		ImageView item_iv1;
		ImageView item_iv2;
		ImageView favoriteView;
	}

	/**
	 * For what 1000001 it toasts the "errinfo" text, or a fixed failure text when that is empty;
	 * any exception while doing so is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				Bundle data = msg.getData();
				break;
			case 1000001:
				try {
					Bundle datar = msg.getData();
					String errinfo = datar
							.getString("errinfo");
					AndroidUtil.toastShowNew(TextUtils.isEmpty(errinfo) ? "点赞失败" : errinfo);
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}
		}
	};
	public AsyncImgLoader asyncImageLoader;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

	/**
	 * Builds the one listener that both launches vote requests and receives their results and
	 * errors.
	 */
	private void initNet() {
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {
				// A null parameter map is replaced by an empty one, so BaseNetMap.DefMap always
				// gets a map; an empty url only logs an error and sends nothing.
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);
				if (!TextUtils.isEmpty(url)) {
					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, asyncTaskId, param, url,
							this);
					httpPostTask.execute();
				} else {
					LogUtil.e(TAG, "url  is null ");
				}
			}

			// 获取返回结果 并更改UI界面
			// 获取返回结果
			@Override
			public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
					String result) {
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();
					// Only task 2000 (votes) is handled. A reply counts as success only when
					// "result" is present and equals 1; otherwise errMsg, or the fixed text, is
					// toasted. A reply that is not valid JSON only prints a stack trace and shows
					// no toast.
					if (asyncTaskId == 2000) {
						try {
							JSONObject json = new JSONObject(result);
							if (json == null
									|| json.isNull("result")
									|| json.optInt("result") != 1) {
								AndroidUtil.toastShowNew(json.optString("errMsg", "点赞失败"));
							} else {
								AndroidUtil.toastShowNew("点赞成功");
								notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				// handleMessage is called directly rather than through sendMessage, so it runs on
				// whichever thread calls onSinException.
				handler.handleMessage(msg);
				LogUtil.d(TAG,
						"SinExce " + e.getMessage());
			}

			@Override
			public void onPreExecute(int asyncTaskId) {
			}
		};
	}

	/**
	 * The server gets the current uid, the vote code and the reply's feedback id under the keys it
	 * expects.
	 */
	private void sendVote(String code, String tipId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", BaseApplication.getUid());
		param.put("czType", code);
		param.put("feedBackTipId", tipId);
		asyncTaskCompleteListener.lauchNewHttpTask(2000,
				"http://203.0.113.10/app_cz_feedback_tip.jsp", param);
	}

	private void prepareVoteParams(String name) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", BaseApplication.getUid());
	}
}
