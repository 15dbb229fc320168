/*
 * Copies the row's icon and name views into an IndexGridAdapter.ViewHolder, and unbind clears
 * them. bind must run before the holder's fields are read. Each lookup is required, so ButterKnife
 * reports the quoted field name if a view is absent.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.daldebex.felicity.R;

public class IndexGridAdapter$ViewHolder$$ViewBinder<T extends IndexGridAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
    }

    @Override
    public void unbind(T target) {
        target.icon = null;
        target.name = null;
    }
}
