/*
 * Binds a list of ConfideVo entries to swipeable SlideLayoutView rows. Each row shows the first
 * secret of its entry as either text or a music panel, plus its age and a count. getView inflates
 * or reuses a row through Holder, resets its padding and slide state, and wires a delete button
 * whose tag carries the entry to the listener given to setOnClickListener. The shared
 * onSlideListener and mLastSlideViewWithStatusOn shrink the previously opened row when a different
 * row slides.
 */
package cn.com.daldebex.felicity.confide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.confide.entity.ConfideVo;
import cn.com.solmetra.android.net.AsyncImgLoader;
import cn.com.solmetra.android.util.MyDateUtil;
import cn.com.solmetra.android.widget.SlideLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树洞情绪、心情
 */
public class ConfideAdapter extends BaseAdapter {

    private Context mContext;
    private int mResource;
    private View.OnClickListener onClickListener;

    private int paddingTop;
    private AsyncImgLoader asyncImageLoader;
    private List<ConfideVo> mData = new ArrayList<ConfideVo>();

    /**
     * Only swaps the list reference; rows show the new data once the list view asks the adapter
     * again, such as after notifyDataSetChanged.
     */
    public void setData(List<ConfideVo> mData) {
        this.mData = mData;
    }

    public ConfideAdapter(Context context, int resource, List<ConfideVo> dataLists) {
        mContext = context;
        mResource = resource;
        mData = dataLists;

        // Top padding in pixels for the first row only; getView gives every other row a top
        // padding of 30.
        paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.shudong_list_dividerHeight);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlideLayoutView view = (SlideLayoutView) convertView;
        Holder holder;
        if (view == null) {
            view = (SlideLayoutView) LayoutInflater.from(mContext).inflate(mResource,
                    null);
            holder = new Holder();

            holder.title = (TextView) view.findViewById(R.id.item_content);
            holder.content = (TextView) view.findViewById(R.id.item_author);
            holder.imageView = (ImageView) view.findViewById(R.id.music_img);
            holder.browser = (TextView) view.findViewById(R.id.item_tv2);
            holder.delBtn = (Button) view.findViewById(R.id.del_btn);

            holder.content_tv = (TextView) view.findViewById(R.id.secret_content);
            holder.contenttime = (TextView) view.findViewById(R.id.secret_personname);
            holder.creat_time = (TextView) view.findViewById(R.id.secret_time);
            holder.baobao = (TextView) view.findViewById(R.id.secret_baobao);
            holder.shuhao = (TextView) view.findViewById(R.id.musisecret_c_time);
            holder.ivmusic = (ImageView) view.findViewById(R.id.immusi_csecret_);
            holder.musicplay_secret_ss = (RelativeLayout) view.findViewById(R.id.musicplay_secret_ss);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Padding is set on every bind because rows are recycled, and a view that once held row 0
        // would otherwise keep paddingTop. Example: position 0 gets paddingTop on top, while
        // position 5 gets 30.
        view.setPadding(10, 30, 10, 10);
        if (position == 0) {
            view.setPadding(10, paddingTop, 10, 10);
        }

        // The listener is reattached and shrink is called on each bind, so a reused view starts
        // collapsed instead of keeping the slide state of the row it held before.
        view.setOnSlideListener(onSlideListener);
        view.shrink();

        ConfideVo newsVo = mData.get(position);
        // The button carries its entry as its tag, so the one shared listener can tell which entry
        // was tapped through getTag.
        holder.delBtn.setTag(newsVo);
        holder.delBtn.setOnClickListener(onClickListener);

        // Every field read below comes from the first secret of the entry, so each entry needs a
        // non-empty secret list; an empty list makes get(0) throw.
        String cnName = newsVo.getSecret().get(0).getContent();

        holder.contenttime.setText(newsVo.getSecret().get(0).getSecretId());


        String musicFilePath = newsVo.getSecret().get(0).getMusicFilePath();

        // Hide the image and the music panel first, then show only what the item has: text when
        // content is set and the music path is empty, music when the reverse is true. With both or
        // neither set, content_tv stays hidden too.
        holder.imageView.setVisibility(View.GONE);
        holder.musicplay_secret_ss.setVisibility(View.GONE);
        holder.content_tv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(cnName) && TextUtils.isEmpty(musicFilePath)) {
            holder.musicplay_secret_ss.setVisibility(View.GONE);
            holder.content_tv.setVisibility(View.VISIBLE);
            holder.content_tv.setText(cnName);
        }
        if (TextUtils.isEmpty(cnName) && !TextUtils.isEmpty(musicFilePath)) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.musicplay_secret_ss.setVisibility(View.VISIBLE);
            holder.shuhao.setText(newsVo.getSecret().get(0).getTimeLast() + " “ ");
            holder.content_tv.setVisibility(View.GONE);
        }


        // differWithNow gives a relative age string or null; on null, both time views fall back to
        // the raw createTime string.
        String differStr = MyDateUtil.differWithNow(newsVo.getSecret().get(0).getCreateTime());
        if (differStr != null) {
            holder.creat_time.setText(differStr);
            holder.content.setText(differStr);
        } else {
            holder.content.setText(newsVo.getSecret().get(0).getCreateTime());
            holder.creat_time.setText(newsVo.getSecret().get(0).getCreateTime());
        }
        // The same zTimes value is written to both baobao and browser.
        holder.baobao.setText(newsVo.getSecret().get(0).getzTimes());
        holder.browser.setText(newsVo.getSecret().get(0).getzTimes());
        return view;
    }

    /**
     * Each row calls this when it slides. It closes the previously open row if a different row
     * moved, then records this row if its status is SLIDE_STATUS_ON. A row sliding closed leaves
     * the reference unchanged, so a later slide on another row calls shrink on it again.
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
     * This listener is shared by every row's delete button. Set it before rows are bound, because
     * getView copies the current value onto each button as it binds.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Caches a row's view lookups through setTag, so findViewById runs only when a row is
     * inflated.
     */
    class Holder {
        TextView title, content, browser, shuhao, baobao, creat_time, contenttime,
                content_tv;
        ImageView imageView, favoriteView, ivmusic;
        Button delBtn;
        RelativeLayout musicplay_secret_ss;
    }
}
