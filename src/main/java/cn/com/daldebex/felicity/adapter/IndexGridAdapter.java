/*
 * Fills grid cells from a list of AppConfig items, showing each item's picture (loaded by
 * ImageLoaderHelper from its picture path) and its title. A cell is inflated only when none is
 * offered for reuse. Its ViewHolder rides in the view's tag, so recycled cells skip the view
 * lookups and only rebind data.
 */
package cn.com.daldebex.felicity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.model.AppConfig;

public class IndexGridAdapter extends ArrayAdapter<AppConfig> {

    public IndexGridAdapter(Context context) {
        // Resource 0 is passed because getView inflates row_index_gridview itself, so
        // ArrayAdapter's default layout is never used for these cells.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppConfig item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_index_gridview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoaderHelper.displayExact(item.getPicPath(), holder.icon);
        holder.name.setText(item.getTitle());
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.icon) ImageView icon;
        @Bind(R.id.name) TextView name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
