/*
 * Binds the guide activity's single toolbar field from its layout and clears it on unbind. The
 * lookup throws IllegalStateException if the id is missing or is not a Toolbar, and a second
 * unbind throws because target is already null.
 */
package com.briravo.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.csapp.shcar.R;

public class LoginProblemGuideActivity_ViewBinding implements Unbinder {
  public LoginProblemGuideActivity target;

  public LoginProblemGuideActivity_ViewBinding(LoginProblemGuideActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    LoginProblemGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
