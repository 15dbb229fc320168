/*
 * Connects IndexBeiTaiFragment's six view fields to the views in an inflated layout, then releases
 * them again. bind looks up each id in the source and casts the view to the field's declared type.
 * unbind sets the same fields back to null, so both methods must stay in step with the fields
 * annotated on the fragment.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.daldebex.felicity.R;

public class IndexBeiTaiFragment$$ViewBinder<T extends IndexBeiTaiFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: if the layout lacks this id, ButterKnife throws, quoting the
    // field description in its message, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.dotLayout, "field 'dotLayout'");
    target.dotLayout = finder.castView(view, R.id.dotLayout, "field 'dotLayout'");
    view = finder.findRequiredView(source, R.id.pagerLayout, "field 'pagerLayout'");
    target.pagerLayout = finder.castView(view, R.id.pagerLayout, "field 'pagerLayout'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.dotLayout = null;
    target.pagerLayout = null;
    target.gridview = null;
    target.listView = null;
    target.scrollView = null;
  }
}
