/*
 * Lays out a list in which each row holds up to two ConfideVo entries, shown as side-by-side
 * tiles: item1 for the first entry and item2 for the second. getView fills each tile from the
 * first secret of its entry and picks one of six backgrounds through setbg from the row position.
 * It also alternates which tile is drawn on top. Tapping a tile reads the entry from mDataList at
 * that moment and opens ConfideDSInfoActivity with the entry as an intent extra. A row with
 * exactly one entry keeps item2's space but hides the tile.
 */
package cn.com.daldebex.felicity.confide.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.confide.ConfideDSInfoActivity;
import cn.com.daldebex.felicity.confide.entity.ConfideVo;
import cn.com.solmetra.android.net.AsyncImgLoader;
import cn.com.solmetra.android.util.MyDateUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfideSecretAdapter extends BaseAdapter {

    private Context mContext;
    private int mResource;
    private int paddingTop;
    private AsyncImgLoader asyncImageLoader;
    /**
     * The outer list holds the rows; each inner list holds the entries for that row's two tiles.
     */
    private List<List<ConfideVo>> mDataList = new ArrayList<List<ConfideVo>>();

    /**
     * Only swaps the reference; tiles show the new rows once the list view asks the adapter again,
     * such as after notifyDataSetChanged.
     */
    public void setData(List<List<ConfideVo>> mData) {
        this.mDataList = mData;
    }

    public ConfideSecretAdapter(Context context, int resource, List<List<ConfideVo>> dataList) {
        mContext = context;
        mResource = resource;
        mDataList = dataList;

        paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.shudong_list_dividerHeight);
        asyncImageLoader = new AsyncImgLoader(context);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole inner list for the row, not a single entry.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mResource, null);
            holder = new Holder();

            holder.music1 = (ImageView) convertView.findViewById(R.id.immusic);
            holder.music2 = (ImageView) convertView.findViewById(R.id.immusic1);
            holder.numTxt1 = (TextView) convertView.findViewById(R.id.num_txt1);
            holder.numTxt2 = (TextView) convertView.findViewById(R.id.num_txt2);
            holder.title1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.title2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv11 = (TextView) convertView.findViewById(R.id.tv11);
            holder.tv12 = (TextView) convertView.findViewById(R.id.tv12);
            holder.tv21 = (TextView) convertView.findViewById(R.id.tv21);
            holder.tv22 = (TextView) convertView.findViewById(R.id.tv22);
            holder.item1 = (FrameLayout) convertView.findViewById(R.id.rl1);
            holder.item2 = (FrameLayout) convertView.findViewById(R.id.rl2);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ConfideVo confideVo = null;

        // Number of entries in this row; a value of 1 hides the second tile further down.
        int dataSize = mDataList.get(position).size();

        // Padding is reset on each bind so that a recycled view that was once the first row loses
        // its extra top space; only position 0 gets paddingTop.
        convertView.setPadding(0, 0, 0, 0);
        if (position == 0) {
            convertView.setPadding(0, paddingTop, 0, 0);
        }


        // Java parses this as (position % 3) * 2, so the test is true when position % 3 == 1.
        // Example: positions 1, 4 and 7 raise item2 above item1, while positions 0, 2, 3 and 5
        // raise item1.
        if ((position % 3 * 2) == 2) {
            holder.item2.bringToFront();
            convertView.requestFocus();
            convertView.invalidate();
        } else {
            holder.item1.bringToFront();
            convertView.requestFocus();
            convertView.invalidate();
        }


        // Final copy of the position for the click listeners. They fetch the entry from mDataList
        // only when tapped, so they see whatever list is current at that time.
        final int pid = position;
        holder.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for the first entry of this row, passing the entry as an
                // intent extra.
                ConfideVo tv = mDataList.get(pid).get(0);
                Intent intent = new Intent(mContext, ConfideDSInfoActivity.class);
                intent.putExtra("erb.unicomedu.obj", tv);
                mContext.startActivity(intent);
            }
        });


        // The background index is (pid % 3) * 2 for item1 and one more for item2. Example: row 0
        // uses 0 and 1, row 1 uses 2 and 3, row 2 uses 4 and 5 (5 falls to setbg's default), and
        // row 3 starts over at 0.
        setbg(pid % 3 * 2, holder.item1);

        confideVo = mDataList.get(position).get(0);
        if (confideVo != null) {
            holder.numTxt1.setText(confideVo.getSecret().get(0).getSecretId() + "");
            String names = confideVo.getSecret().get(0).getContent();

            String musicFath = confideVo.getSecret().get(0).getMusicFilePath();

            // The icon and title are cleared first because a reused row may still hold the
            // previous entry's values.
            holder.music1.setVisibility(View.GONE);
            holder.title1.setText(null);
            // For a text-only secret, the title shows the secret id inside a coloured font tag,
            // then a non-breaking space, then the content. The separate number view is hidden.
            if (!TextUtils.isEmpty(names) && TextUtils.isEmpty(musicFath)) {
                holder.title1.setText(Html.fromHtml("<font color=\"#46A9AE\">" + confideVo.getSecret().get(0).getSecretId() + "</font>" + "&nbsp;"
                        + names));
                holder.numTxt1.setVisibility(View.GONE);
            }
            // For a music-only secret, the music icon is shown along with the number view set
            // above. With both content and music, or neither, the tile keeps only the cleared
            // title and icon, and numTxt1 keeps whatever visibility it had before.
            if (TextUtils.isEmpty(names) && !TextUtils.isEmpty(musicFath)) {
                holder.music1.setVisibility(View.VISIBLE);

                holder.numTxt1.setVisibility(View.VISIBLE);
            }


            String differStr = MyDateUtil.differWithNow(confideVo.getSecret().get(0).getCreateTime());
            if (differStr != null) {
                holder.tv11.setText(differStr);
            } else {
                // When no relative age is available, the create time is reformatted by
                // changeStringToDate2 instead of being shown raw.
                holder.tv11.setText(MyDateUtil.changeStringToDate2(confideVo.getSecret().get(0).getCreateTime()));
            }
            holder.tv12.setText(confideVo.getSecret().get(0).getzTimes());


        }

        // Made visible on each bind because a recycled row may have had item2 hidden.
        holder.item2.setVisibility(View.VISIBLE);
        // True only when the row has exactly one entry. INVISIBLE keeps the tile's space, so the
        // row keeps its two-tile shape.
        if (dataSize > 0 && dataSize < 2) {
            holder.item2.setVisibility(View.INVISIBLE);
        } else {
            setbg(pid % 3 * 2 + 1, holder.item2);

            holder.item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfideVo tv = mDataList.get(pid).get(1);
                    Intent intent = new Intent(mContext, ConfideDSInfoActivity.class);
                    intent.putExtra("erb.unicomedu.obj", tv);
                    mContext.startActivity(intent);
                }
            });

            // The second tile follows the same text and music rules as the first, writing to
            // numTxt2, title2, music2, tv21 and tv22.
            confideVo = mDataList.get(position).get(1);
            if (confideVo != null) {
                holder.numTxt2.setText(confideVo.getSecret().get(0).getSecretId() + "");

                String names = confideVo.getSecret().get(0).getContent();
                String musicFath = confideVo.getSecret().get(0).getMusicFilePath();

                holder.music2.setVisibility(View.GONE);
                holder.title2.setText(null);
                if (!TextUtils.isEmpty(names) && TextUtils.isEmpty(musicFath)) {
                    holder.title2.setText(Html.fromHtml("<font color=\"#46A9AE\">" + confideVo.getSecret().get(0).getSecretId() + "</font>" + "&nbsp;"
                            + names));
                    holder.numTxt2.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(names) && !TextUtils.isEmpty(musicFath)) {
                    holder.music2.setVisibility(View.VISIBLE);

                    holder.numTxt2.setVisibility(View.VISIBLE);
                }


                String differStr = MyDateUtil.differWithNow(confideVo.getSecret().get(0).getCreateTime());
                if (differStr != null) {
                    holder.tv21.setText(differStr);
                } else {
                    holder.tv21.setText(MyDateUtil.changeStringToDate2(confideVo.getSecret().get(0).getCreateTime()));
                }

                holder.tv22.setText(confideVo.getSecret().get(0).getzTimes());


            }

        }
        return convertView;
    }

    /**
     * Maps an index to one of six tile backgrounds. Indexes 0 to 4 each get their own drawable;
     * any other value gets confide_f6, and from getView that value can only be 5.
     */
    private void setbg(int itemid, View view) {
        switch (itemid) {
            case 0:
                view.setBackgroundResource(R.drawable.confide_a1);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.confide_b2);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.confide_c3);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.confide_d4);
                break;
            case 4:
                view.setBackgroundResource(R.drawable.confide_e5);
                break;
            default:
                view.setBackgroundResource(R.drawable.confide_f6);
                break;
        }

    }

    /**
     * Per-row view cache stored through setTag; it is static, so it holds no reference to the
     * adapter.
     */
    private static class Holder {
        ImageView music1, music2;
        TextView numTxt1, numTxt2;
        TextView title1, title2, tv11, tv12, tv21, tv22;
        FrameLayout item1, item2;
    }
}
