/*
 * Attaches the five clickable views of WXLoginActivity's layout to its onClick and detaches them
 * on unbind. Each view is looked up as required, wrapped in a debouncing listener that forwards to
 * target.onClick, and kept in a field so unbind can clear its listener.
 */
package com.briravo.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.csapp.shcar.R;

public class WXLoginActivity_ViewBinding implements Unbinder {
  public WXLoginActivity target;

  public View viewBtnLogin;

  public View viewBtnXy;

  public View viewBtnKefu;

  public View viewTvPrivacy;

  public View viewTvProblem;

  public WXLoginActivity_ViewBinding(final WXLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the inflated layout, so all five ids
    // must exist in activity_wxlogin.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewBtnLogin = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any bound
    // view is still pending, on top of the activity's own throttle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xy, "method 'onClick'");
    viewBtnXy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_kefu, "method 'onClick'");
    viewBtnKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    viewTvPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvProblem, "method 'onClick'");
    viewTvProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null; listeners are cleared so the views
    // stop calling into the old activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnXy.setOnClickListener(null);
    viewBtnXy = null;
    viewBtnKefu.setOnClickListener(null);
    viewBtnKefu = null;
    viewTvPrivacy.setOnClickListener(null);
    viewTvPrivacy = null;
    viewTvProblem.setOnClickListener(null);
    viewTvProblem = null;
  }
}
