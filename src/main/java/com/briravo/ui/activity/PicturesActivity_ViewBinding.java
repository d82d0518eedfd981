/*
 * Binds PicturesActivity's views by id and wires the save button to its onClick through a
 * debouncing listener, so quick repeated taps are collapsed. unbind reverses this and clears each
 * bound field.
 */
package com.briravo.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.csapp.shcar.R;

public class PicturesActivity_ViewBinding implements Unbinder {
  private PicturesActivity target;

  private View viewTvSave;

  public PicturesActivity_ViewBinding(final PicturesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, naming the field in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
    target.photoOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'photoOrderTv'", TextView.class);
    target.loading = Utils.findRequiredView(source, R.id.loadingView, "field 'loading'");
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PicturesActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mPager = null;
    target.photoOrderTv = null;
    target.loading = null;

    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
