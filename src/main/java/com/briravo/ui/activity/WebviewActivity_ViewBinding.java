/*
 * Connects a WebviewActivity to its inflated layout. The constructor finds each view by id under
 * source, casts it, stores it in the activity's fields, and sends clicks on the share, refresh and
 * more buttons to the one target.onClick, so that method must tell the buttons apart by the
 * clicked view. unbind undoes all of this and may run only once per binding.
 */
package com.briravo.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.csapp.shcar.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  public WebviewActivity target;

  /**
   * These button views are kept here, apart from the activity's typed fields, so unbind can still
   * detach their click listeners after those fields are nulled.
   */
  public View viewBtnShare;

  public View viewBtnRefresh;

  public View viewBtnMore;

  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message thrown when the id is absent from
    // source, so a missing button stops the binding.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
    target.btn_share = Utils.castView(view, R.id.btn_share, "field 'btn_share'", ImageView.class);
    viewBtnShare = view;
    // The anonymous listener captures target, so each button holds a reference to the activity
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'onClick'");
    target.btn_refresh = Utils.castView(view, R.id.btn_refresh, "field 'btn_refresh'", ImageView.class);
    viewBtnRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btn_more' and method 'onClick'");
    target.btn_more = Utils.castView(view, R.id.btn_more, "field 'btn_more'", ImageView.class);
    viewBtnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    // Clearing target first makes a second unbind throw this exception instead of repeating the
    // null writes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_share = null;
    target.btn_refresh = null;
    target.btn_more = null;
    target.toolbar = null;
    target.web_view = null;

    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
    viewBtnMore.setOnClickListener(null);
    viewBtnMore = null;
  }
}
