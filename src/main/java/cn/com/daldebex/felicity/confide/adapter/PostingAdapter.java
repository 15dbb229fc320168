/*
 * Binds a list of posts to list rows and sends actions on a post to the server. getView fills each
 * recycled row, prunes pending through dropStale, and wires two buttons that call postTipAction
 * with an action type and the post id. The request runs under key 2000 through the listener built
 * in initNet. On success, onTaskComplete removes the counter view stored for that action and post
 * and shows its saved count plus one. Network exceptions reach handler as a toast.
 */
package cn.com.daldebex.felicity.confide.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.confide.entity.PostingVo;
import cn.com.solmetra.android.net.AsyncImgLoader;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.MyDateUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SlideLayoutView;

import com.wellevio.android.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostingAdapter extends BaseAdapter {

	protected static final String TAG = null;
	/**
	 * The constructor and setters replace this reference outright; getView and getCount read it
	 * directly.
	 */
	private List<PostingVo> mData = new ArrayList<PostingVo>();;
	private Context mContext;
	private int mResource;

	private AsyncImgLoader asyncImageLoader;

	private SlideLayoutView mLastSlideViewWithStatusOn;

	/**
	 * initNet must run here because postTipAction, reached from row clicks, needs the listener it
	 * creates.
	 */
	public PostingAdapter(Context context, int resource, List<PostingVo> mData) {
		this.mContext = context;
		this.mResource = resource;
		this.mData = mData;
		initNet();
	}

	/**
	 * Only swaps the list reference; rows change once the caller notifies the adapter.
	 */
	public void setData(List<PostingVo> mData) {
		this.mData = mData;
	}

	public List<PostingVo> getmData() {
		return mData;
	}

	public void setmData(List<PostingVo> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id follows the row slot rather than the post.
		return position;
	}

	/**
	 * Holds a row's child views so a recycled row is rebound without looking them up again.
	 */
	class Holder {

		TextView title, content, browser, item_tv1, item_tv2, username;
		ImageView imageView,item_iv1, userface;
		TextView item_iv2;
		ImageView favoriteView;
	}

	// Counter views waiting for a key 2000 response, keyed by czType followed by tipId.
	private Map<String, TextView> pending = new HashMap<String, TextView>();

	/**
	 * When a recycled row is rebound to another post, an entry still waiting under the old post's
	 * key would bump the counter that now shows the new post. Every entry that points at view
	 * under any key other than key is removed. Example: a row showed post 8 with 18 pending and is
	 * rebound to post 9. dropStale("19", view) drops 18, so a late success for post 8 finds
	 * nothing.
	 */
	private void dropStale(String key, TextView view) {
		for (Iterator<Map.Entry<String, TextView>> it = pending.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, TextView> e = it.next();
			if (e.getValue() == view && !e.getKey().equals(key)) {
				it.remove();
			}
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// A new row is inflated and its views are looked up once. Later binds reuse the Holder
		// kept in the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource,
					null);
			holder = new Holder();
			holder.userface = (ImageView) convertView
					.findViewById(R.id.confide_userface);
			holder.username = (TextView) convertView
					.findViewById(R.id.confide_username);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_avatar);
			holder.item_iv1 = (ImageView) convertView
					.findViewById(R.id.item_iv1);
			holder.item_iv2 = (TextView) convertView.findViewById(R.id.item_iv2);
			holder.item_tv1 = (TextView) convertView.findViewById(R.id.item_tv2);
			holder.item_tv2 = (TextView) convertView.findViewById(R.id.item_tv3);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.browser = (TextView) convertView.findViewById(R.id.item_author);

			// 将Holder存储到convertView中
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 获取当前项中包含的对象
		final PostingVo newsVo = mData.get(position);
		// item_tv1 shows zTimes, which a czType 1 click later increments. item_tv2 shows the reply
		// count.
		holder.item_tv1
				.setText(new StringBuilder(String.valueOf(newsVo.getzTimes()))
						.toString());
		holder.item_tv2.setText(new StringBuilder(String.valueOf(newsVo
				.getReplyTimes())).toString());

		String cnName = newsVo.getContent();


		holder.title.setText(newsVo.getBbsTipTitle());
		holder.content.setText(cnName);
		holder.username.setText(newsVo.getUserNickName());
		// Role id 4 gets the xiaohongmao face; any other role gets user_fei.
		if (Integer.valueOf(newsVo.getUserRoleId()) == 4) {
			holder.userface.setImageResource(R.drawable.user_xiaohongmao);
		} else {
			holder.userface.setImageResource(R.drawable.user_fei);
		}

		String differStr = MyDateUtil
				.differWithNow(newsVo.getCreateTime());
		// When differWithNow returns null, the raw creation time string is shown unformatted.
		if (differStr != null) {
			holder.browser.setText(differStr);
		} else {
			holder.browser
					.setText(newsVo.getCreateTime());
		}

		// The listeners capture this holder and the current post, so a click acts on the post
		// bound when the listener was set.
		final Holder clickHolder = holder;
		// Runs on every bind, before the new listeners are set, so item_tv1 stays pending only
		// under the post it now shows.
		dropStale("1" + newsVo.getBbsTipId(), holder.item_tv1);

		// This sends czType "1" and marks item_tv1; item_iv1 below sends czType "2", a count no view shows.
		holder.item_iv2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				postTipAction("1", newsVo.getBbsTipId());

				// onTaskComplete reads the pending view and its tag, so both must be in place
				// when the response arrives.
				clickHolder.item_tv1.setTag(newsVo.getzTimes());
				pending.put("1" + newsVo.getBbsTipId(), clickHolder.item_tv1);
			}
		});

		// No pending entry is stored for czType 2, so its success only shows the toast.
		holder.item_iv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				postTipAction("2", newsVo.getBbsTipId());
			}
		});

		return convertView;
	}

	/**
	 * Only what 1000001 has an effect: it shows the errinfo text, or a generic failure text when
	 * that is empty. Any exception while doing so is dropped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				Bundle b = msg.getData();
				break;
			case 1000001:
				try {
					Bundle b2 = msg.getData();
					String errMsg = b2.getString("errinfo");
					AndroidUtil.toastShowNew(TextUtils.isEmpty(errMsg) ? "操作失败" : errMsg);
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		};

	};

	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

	/**
	 * Builds the single listener that launches requests and also receives their results through
	 * onTaskComplete and onSinException.
	 */
	private void initNet() {
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void lauchNewHttpTask(int key, String url,
					Map<String, Object> params) {
				// A null map is replaced so that DefMap and the task always receive a map.
				if (params == null) {
					params = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(params);

				// An empty url only logs an error, and no task is started.
				if (!TextUtils.isEmpty(url)) {
					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, key, params, url, this);
					// 执行异步任务
					httpPostTask.execute();
				} else {
					LogUtil.e(TAG, "url  is null ");
				}
			}

			@Override
			public void onPreExecute(int key) {
			}

			@Override
			public void onTaskComplete(int key, Map<String, Object> params,
					String result) {
				// Empty results and keys other than 2000 are ignored.
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();
					if (key == 2000) {
						try {
							JSONObject json = new JSONObject(result);

							// Success needs a non-null result equal to 1; otherwise errMsg or a
							// generic failure text is shown.
							if (json != null && !json.isNull("result")
									&& json.optInt("result") == 1) {
								// 成功
								AndroidUtil.toastShowNew("操作成功");
								// 取出这些值 向上涨
								try {
									// The key comes from the request's params: czType 1 with tipId
									// 57 gives 157. The entry is removed, so it is incremented at
									// most once.
									TextView view = pending.remove(String
											.valueOf(params.get("czType"))
											+ params.get("tipId"));
									if (view != null) {
										String tag = view.getTag()
												.toString();
										LogUtil.d(TAG, "tag : " + tag);

										// A tag of 12 shows 13. A non-numeric tag throws, the
										// catch below takes it, and the text is left unchanged.
										view.setText((Integer
												.valueOf(tag) + 1)
												+ "");

										if (tag.startsWith("1")) {
										} else if (tag
												.startsWith("2")) {
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								AndroidUtil.toastShowNew(json.optString("errMsg", "操作失败"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}

			@Override
			public void onSinException(int key, SinException e) {
				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				// Called directly rather than queued, so the toast runs on the thread that reports
				// the exception.
				handler.handleMessage(msg);
				LogUtil.d(TAG, "SinExce " + e.getMessage());
			}

		};
	}

	/**
	 * 对帖子提交操作请求
	 * 
	 * @param czType
	 *            操作类型
	 */
	private void postTipAction(String czType, String tipId) {
		// Each action sends the user id, action type and post id under key 2000, the key
		// onTaskComplete checks.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", BaseApplication.getUid());
		params.put("czType", czType);
		params.put("tipId", tipId);
		asyncTaskCompleteListener.lauchNewHttpTask(2000,
				"http://203.0.113.10/app_cz_tip.jsp", params);
	}

}
