/*
 * Shows an article as a list of parts, each PartVo becoming either a styled text row or a picture
 * row. getItemViewType maps a part's type to one of two view types, so the list recycles text rows
 * only into text rows and picture rows only into picture rows. getView relies on that when it
 * reads the holder back from a recycled view's tag. Text rows take boldness, size, color and
 * content from the part, while picture rows load the part's content as a path under a fixed server
 * address through the application's shared image loader.
 */
package cn.com.daldebex.felicity.enjoy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.enjoy.entity.PartVo;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.util.List;

public class ArticleContentAdapter extends BaseAdapter {

    private Context mContext;
    private AsyncImgLoader asyncImgLoader;
    private List<PartVo> partVos;
    private LayoutInflater mInflater;
    private String article_create_time, article_title;
    /**
     * View type values must lie between 0 and getViewTypeCount() minus 1, which 0 and 1 with a
     * count of 2 satisfy.
     */
    private final int TYPE_IMG = 0x00000001;
    private final int TYPE_TXT = 0x00000000;
    private final int TYPE_SIZE = 2;

    public ArticleContentAdapter(List<PartVo> partVos, String creatTime, String title, Context context) {
        this.partVos = partVos;
        this.mContext = context;
        this.article_create_time = creatTime;
        this.article_title = title;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return partVos.size();
    }

    public Object getItem(int position) {
        return partVos.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A type of 1 means text; every other value, including 0 or an unknown type, is shown as a
        // picture.
        return partVos.get(position).getType() == 1 ? TYPE_TXT : TYPE_IMG;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_SIZE;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        HolderTxt txt = null;
        HolderImg img = null;

        if (convertView == null && this.getItemViewType(position) == TYPE_TXT) {
            txt = new HolderTxt();
            convertView = mInflater.inflate(R.layout.article_biaoti, null);
            txt.article_title = (TextView) convertView.findViewById(R.id.article_title);
            txt.article_time = (TextView) convertView.findViewById(R.id.article_time);
            convertView = mInflater.inflate(R.layout.article_txt, null);
            txt.txt = (TextView) convertView.findViewById(R.id.article_content_txt);
            convertView.setTag(txt);
        } else if (convertView == null && this.getItemViewType(position) == TYPE_IMG) {

            img = new HolderImg();
            convertView = mInflater.inflate(R.layout.article_biaoti, null);
            img.article_title1 = (TextView) convertView.findViewById(R.id.article_title);
            img.article_time1 = (TextView) convertView.findViewById(R.id.article_time);
            convertView = mInflater.inflate(R.layout.article_img, null);
            img.img = (ImageView) convertView.findViewById(R.id.article_content_img);
            convertView.setTag(img);
        } else {

            // The tag's class decides which holder is filled, so after this block exactly one of
            // txt and img is non-null.
            if (convertView.getTag() instanceof HolderTxt) {
                txt = (HolderTxt) convertView.getTag();
            } else {
                img = (HolderImg) convertView.getTag();
            }
        }

        int a = 0;
        if (txt != null) {
            txt.article_title.setText(article_title);
            txt.article_time.setText(article_create_time);
            String color = partVos.get(position).getFontColor().substring(1, partVos.get(position).getFontColor().length());
            if (1 == partVos.get(position).getIsB()) {
                Log.i("partVos.get(position).getIsB()", partVos.get(position).getIsB() + "位置" + position);
                // Boldness is set in both branches because a recycled row keeps the paint state of
                // the part it showed before.
                txt.txt.getPaint().setFakeBoldText(true);
                Log.i("partVos.get(position).getContent()", partVos.get(position).getContent() + "");
            } else {
                txt.txt.getPaint().setFakeBoldText(false);
            }
            // A font size of 0 means none was given, and the view keeps its current size, which
            // for a recycled row is the size of the part it showed last.
            if (partVos.get(position).getFontSize() != 0) {
                txt.txt.setTextSize(partVos.get(position).getFontSize());
            }
            // The color string must be one Color.parseColor accepts, for example "#FF0000", or the
            // call throws IllegalArgumentException.
            txt.txt.setTextColor(Color.parseColor(partVos.get(position).getFontColor()));

            txt.txt.setText(partVos.get(position).getContent());
            a++;
        }

        if (img != null) {
            img.article_title1.setText(article_title);
            img.article_time1.setText(article_create_time);
            // The part's content is a path relative to the fixed server address, joined with no
            // separator added.
            Log.d("getView", "http://203.0.113.10/" + partVos.get(position).getContent());
            BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + partVos.get(position).getContent(), img.img);
        }

        return convertView;
    }

    private static class HolderTxt {
        TextView article_title;
        TextView article_time;
        TextView txt;
    }

    private static class HolderImg {
        TextView article_title1;
        TextView article_time1;
        ImageView img;
    }
}
