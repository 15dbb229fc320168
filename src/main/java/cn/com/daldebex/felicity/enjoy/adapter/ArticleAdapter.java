/*
 * Binds a list of ArticleVo records to rows of the article_list_item layout, one row per record in
 * list order. getView inflates a row only when the list offers no recycled view, and keeps that
 * row's child views in a HolderView stored as the view's tag. It then refills every child from the
 * record at that position: title, content, a reformatted date, a picture loaded through the
 * application's shared image loader, and a count.
 */
package cn.com.daldebex.felicity.enjoy.adapter;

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
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {

    private Context mContext;
    public AsyncImgLoader asyncImgLoader;
    /**
     * Held by reference and read on every call, so the row count and contents follow the caller's
     * list.
     */
    private List<ArticleVo> articleVos;
    private LayoutInflater mInflater;
    private SimpleDateFormat sdf;

    public ArticleAdapter(List<ArticleVo> articleVos, Context context) {
        this.articleVos = articleVos;
        this.mContext = context;
        sdf = new SimpleDateFormat("yy-MM-dd");
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return articleVos.size();
    }

    @Override
    public Object getItem(int position) {
        return articleVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot in the list rather than a particular
        // article.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A null convertView means the list has no recycled row to reuse; otherwise the tag set
        // below is read back instead of searching the view tree again.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = mInflater.inflate(R.layout.article_list_item, null);

            holderView.picImg = (ImageView) convertView.findViewById(R.id.pic_img);
            holderView.titleTxt = (TextView) convertView.findViewById(R.id.article_title);
            holderView.contentTxt = (TextView) convertView.findViewById(R.id.article_content);
            holderView.dateTxt = (TextView) convertView.findViewById(R.id.date_txt);
            holderView.numTxt = (TextView) convertView.findViewById(R.id.peak_num);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.titleTxt.setText(articleVos.get(position).getTitle());
        holderView.contentTxt.setText(articleVos.get(position).getContent());
        // The date view is cleared first, so a null or empty date shows no date on a recycled row.
        holderView.dateTxt.setText("");
        if(! TextUtils.isEmpty(articleVos.get(position).getCreateDate())){
            Date date = null;
            try {
                // parse reads from the start and ignores trailing text, and it takes a year of
                // more than two digits literally, so "2016-05-03 12:30" becomes 3 May 2016 and is
                // shown as "16-05-03".
                date = sdf.parse(articleVos.get(position).getCreateDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // an unparsable date leaves the date text empty
            if (date != null) {
                Log.d("Date",sdf.format(date));
                holderView.dateTxt.setText(sdf.format(date));
            }
        }
        // A record without a picture path gets the app icon, which also replaces any picture left
        // on a recycled row.
        if(! TextUtils.isEmpty(articleVos.get(position).getPicPath())){
            String imageUrl = BaseApplication.getFullUrl(articleVos.get(position).getPicPath()) ;
            BaseApplication.imageLoader.displayImage(imageUrl, holderView.picImg);
        }else{
            holderView.picImg.setImageResource(R.drawable.app_icon);
        }
        holderView.numTxt.setText(String.valueOf(articleVos.get(position).getzStatusTimes()));

        return convertView;
    }

    private static class HolderView {
        ImageView picImg;
        TextView titleTxt;
        TextView contentTxt;
        TextView dateTxt;
        TextView numTxt;
    }

}
