/*
 * Binds the user's posts (PostingVo) to swipeable rows that show a title, content, age, like and
 * reply counts, a slide-out delete button and like and dislike controls. A like or dislike tap
 * calls postTipFeedback, which sends the request under task id 2000 through the
 * asyncTaskCompleteListener built by initNet. For a like, the count TextView is also stored in
 * pending under the feedback code followed by the tip id. When a response with result 1 arrives,
 * onTaskComplete takes that view back out and shows its tagged count plus one. Failures reported
 * as SinException become a message that the handler shows as a toast.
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
import android.widget.Button;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *在发布的情绪
 */
public class MyPostingAdapter extends BaseAdapter {
    protected static final String TAG = null;
    private Context mContext;
    private int mResource;
    private View.OnClickListener onClickListener;
    private AsyncImgLoader asyncImageLoader;
    private List<PostingVo> mData = new ArrayList<PostingVo>();
    private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

    public void setData(List<PostingVo> mData) {
        this.mData = mData;
    }

    /**
     * initNet has to run here because postTipFeedback calls the listener it builds.
     */
    public MyPostingAdapter(Context context, int resource, List<PostingVo> dataLists) {
        mContext = context;
        mResource = resource;
        mData = dataLists;
        initNet();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row whose slide menu was last reported fully open; onSlideListener shrinks it when a
     * different row slides.
     */
    private SlideLayoutView mLastSlideViewWithStatusOn;

    /**
     * This listener is shared by every row's delete button. Set it before binding, since getView
     * copies the current value onto each button.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SlideLayoutView view = (SlideLayoutView) convertView;
        final Holder holder;
        if (view == null) {
            view = (SlideLayoutView) LayoutInflater.from(mContext).inflate(
                    mResource, null);
            holder = new Holder();

            holder.imageView = (ImageView) view.findViewById(R.id.item_avatar);
            holder.item_iv1 = (ImageView) view.findViewById(R.id.item_iv1);
            holder.item_iv2 = (TextView) view.findViewById(R.id.item_iv2);
            holder.item_tv1 = (TextView) view.findViewById(R.id.item_tv2);
            holder.item_tv2 = (TextView) view.findViewById(R.id.item_tv3);
            holder.title = (TextView) view.findViewById(R.id.item_title);
            holder.delBtn = (Button) view.findViewById(R.id.del_btn);
            holder.content = (TextView) view.findViewById(R.id.item_content);
            holder.browser = (TextView) view.findViewById(R.id.item_author);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // The listener is reattached and shrink is called on each bind, so a reused view starts
        // collapsed instead of keeping the slide state of the row it held before.
        view.setOnSlideListener(onSlideListener);
        view.shrink();

        // Final so the click listeners below capture the entry bound at this moment; a recycled
        // view gets fresh listeners on its next bind.
        final PostingVo newsVo = mData.get(position);
        holder.delBtn.setTag(newsVo);
        holder.delBtn.setOnClickListener(onClickListener);

        // The counts are appended to an empty string so setText always receives text; a bare int
        // would be read as a resource id.
        holder.item_tv1.setText(newsVo.getzTimes() + "");
        holder.item_tv2.setText(newsVo.getReplyTimes() + "");
        String cnName = newsVo.getContent();
        holder.title.setText(newsVo.getBbsTipTitle());
        holder.content.setText(cnName);

        // Shows the relative age when differWithNow returns one, and otherwise the create time
        // reformatted by changeStringToDate2.
        String differStr = MyDateUtil.differWithNow(newsVo.getCreateTime());
        if (differStr != null) {
            holder.browser.setText(differStr);
        } else {
            holder.browser.setText(MyDateUtil.changeStringToDate2(newsVo.getCreateTime()));
        }

        //赞
        holder.item_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "1" is sent for 赞 and "2" for 踩. The tag stores the count baseline that the
                // success handler increments into the pending view.
                postTipFeedback("1", newsVo.getBbsTipId());
                holder.item_tv1.setTag(newsVo.getzTimes());
                // The key is the code followed by the tip id. Example: code "1" and tip "42" give
                // "142", the same key onTaskComplete rebuilds from the request's czType and tipId.
                pending.put("1" + newsVo.getBbsTipId(), holder.item_tv1);
            }
        });
        //踩
        holder.item_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dislike puts no view in pending, so its success only shows the toast and no
                // count changes.
                postTipFeedback("2", newsVo.getBbsTipId());


            }
        });
        return view;
    }

    /**
     * Closes the previously open row when a different row slides, and records this row once its
     * status is SLIDE_STATUS_ON.
     */
    private SlideLayoutView.OnSlideListener onSlideListener = new SlideLayoutView.OnSlideListener() {

        @Override
        public void onSlide(View view, int status) {

            // 如果有其他的项目侧滑菜单已经打开,则关闭
            if (mLastSlideViewWithStatusOn != null
                    && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }

            if (status == SlideLayoutView.SLIDE_STATUS_ON) {
                mLastSlideViewWithStatusOn = (SlideLayoutView) view;
            }
        }
    };
    /**
     * Shows error toasts. onSinException calls handleMessage directly instead of posting to the
     * queue, so this code runs on the caller's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case 111:

                    final Bundle ddata = msg.getData();

                    break;
                case 1000001:
                    try {
                        // errinfo carries the exception message; a null or empty message falls
                        // back to a generic failure text. Any exception thrown while showing the
                        // toast is swallowed.
                        String msgb = msg.getData().getString("errinfo");
                        AndroidUtil.toastShowNew(TextUtils.isEmpty(msgb) ? "操作失败" : msgb);
                    } catch (Exception e) {
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Caches a row's view lookups through setTag, so findViewById runs only when a row is
     * inflated.
     */
    class Holder {
        TextView title, browser, content, item_tv1, item_tv2;
        ImageView imageView, favoriteView, item_iv1;
        TextView item_iv2;
        Button delBtn;
    }

    /**
     * Builds the single listener that both launches requests and receives their results.
     * lauchNewHttpTask passes the listener itself to HttpDataTask as the callback, so replies come
     * back to onTaskComplete or onSinException with the same task id.
     */
    private void initNet() {
        asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

            @Override
            public void lauchNewHttpTask(int asyncTaskId, String host,
                                         Map<String, Object> RequestMap) {
                // A null map is replaced with an empty one, so BaseNetMap.DefMap always gets a map
                // to work on.
                if (RequestMap == null) {
                    RequestMap = new HashMap<String, Object>();
                }
                BaseNetMap.DefMap(RequestMap);

                // With an empty host nothing is sent; only an error log is written.
                if (!TextUtils.isEmpty(host)) {
                    HttpDataTask httpPostTask = new HttpDataTask(
                            BaseApplication.context, asyncTaskId, RequestMap,
                            host, this);
                    httpPostTask.execute();
                } else {
                    LogUtil.e(TAG, "url " + " is null ");
                }
            }

            @Override
            public void onPreExecute(int asyncTaskId) {

            }

            @Override
            public void onTaskComplete(int asyncTaskId,
                                       Map<String, Object> RequestMap, String data) {
                // Empty responses, and task ids other than 2000, are ignored.
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    if (asyncTaskId == 2000) {

                        try {
                            JSONObject json = new JSONObject(data);
                            // Only a result equal to 1 counts as success; anything else shows the
                            // server's errMsg, or a generic text if errMsg is absent.
                            if (json != null && !json.isNull("result")
                                    && json.optInt("result") == 1) {
                                AndroidUtil.toastShowNew("操作成功");
                                try {
                                    // Rebuilds the pending key from the request map, so it matches
                                    // the czType and tipId set in postTipFeedback. remove also
                                    // drops the entry, so a repeated response for the same key
                                    // finds nothing and changes nothing.
                                    TextView view = pending.remove(String.valueOf(RequestMap.get("czType"))
                                            + RequestMap.get("tipId"));
                                    if (view != null) {


                                        String tag = view.getTag().toString();
                                        LogUtil.d(TAG, "tag : " + tag);
                                        // The tag holds the count at the moment the like was
                                        // tapped; for example, tag "7" shows "8". A non-numeric
                                        // tag throws NumberFormatException, which is caught below
                                        // and leaves the text unchanged.
                                        int ff = Integer.valueOf(tag) + 1;
                                        view.setText(ff + "");
                                        if (tag.startsWith("1")) {
                                        }
                                        if (tag.startsWith("2")) {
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
            public void onSinException(int asyncTaskId, SinException e) {
                // Wraps the message in a Bundle under errinfo, the key read by the handler's
                // 1000001 case.
                android.os.Bundle data = new Bundle();
                data.putSerializable("errinfo", e.getMessage());
                android.os.Message msg = new android.os.Message();
                msg.setData(data);
                msg.what = 1000001;
                // A direct call, so the toast code runs immediately on the thread that reports the
                // exception.
                handler.handleMessage(msg);
                LogUtil.d(TAG, "SinExce " + e.getMessage());
            }
        };
    }

    // Count views waiting for a feedback response, keyed by code followed by tipId.
    private Map<String, TextView> pending = new HashMap<String, TextView>();

    /**
     * Sends one feedback request carrying the user id, the code as czType and the tip id. The
     * reply is handled in onTaskComplete under task id 2000.
     */
    private void postTipFeedback(String code, String tipId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", BaseApplication.getUid());
        params.put("czType", code);
        params.put("tipId", tipId);
        asyncTaskCompleteListener.lauchNewHttpTask(
                2000, "http://203.0.113.10/app_cz_tip.jsp", params);

    }
}
