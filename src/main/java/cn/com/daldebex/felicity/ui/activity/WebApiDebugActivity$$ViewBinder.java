/*
 * Binds WebApiDebugActivity's views: bind looks up editText and btnOk by id, casts them into the
 * target's fields and routes btnOk clicks to target.onClick. unbind clears both fields.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.daldebex.felicity.R;

// Generated code from Butter Knife. Do not modify!
public class WebApiDebugActivity$$ViewBinder<T extends cn.com.daldebex.felicity.ui.activity.WebApiDebugActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. The description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    // Butter Knife's DebouncingOnClickListener ignores rapid repeat clicks, and its doClick runs
    // the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.editText = null;
    target.btnOk = null;
  }
}
