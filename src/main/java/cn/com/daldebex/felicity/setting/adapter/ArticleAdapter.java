/*
 * List adapter showing each Article as a row with its title, time and reply count. Rows reuse
 * convertView when one is offered, otherwise article_list_item is inflated. The constructor starts
 * with no items, so items are added through ArrayAdapter's own methods.
 */
package cn.com.daldebex.felicity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.setting.entity.Article;

public class ArticleAdapter extends ArrayAdapter<Article> {

	public ArticleAdapter(Context context) {
		// Resource id 0 is never used for inflation, because getView is overridden.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.article_list_item, null);
		Article article = getItem(position);
		((TextView) convertView.findViewById(R.id.article_title)).setText(article.getTitle());
		((TextView) convertView.findViewById(R.id.date_txt)).setText(article.getTime());
		((TextView) convertView.findViewById(R.id.peak_num)).setText(article.getReply() + "");
		return convertView;
	}
}
