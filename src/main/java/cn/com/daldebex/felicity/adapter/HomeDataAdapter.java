/*
 * Two-line list adapter. The base ArrayAdapter creates or recycles the platform two-line row, then
 * this adapter puts the title on the first line and the description on the second.
 */
package cn.com.daldebex.felicity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.model.HomeData;

public class HomeDataAdapter extends ArrayAdapter<HomeData> {

    public HomeDataAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class first sets text1 from the item's toString. The next lines overwrite it.
        View view = super.getView(position, convertView, parent);
        HomeData item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.getDescription());
        return view;
    }
}
