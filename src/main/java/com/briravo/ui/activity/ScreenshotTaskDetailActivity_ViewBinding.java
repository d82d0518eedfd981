/*
 * Looks up the activity's views in a root view by resource id and stores each one in a field of
 * the activity, then clears those fields again when unbind is called. It follows Butter Knife's
 * Unbinder contract: construct once with the activity and its root view, then call unbind once.
 * The only state it holds is the target reference, and it uses that reference to tell whether the
 * bindings have already been cleared.
 */
package com.briravo.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.csapp.shcar.R;
import com.briravo.ui.customview.CountDownTextView;
import com.briravo.ui.customview.ExpandTextView;
import com.briravo.ui.customview.NoScrollview;
import com.briravo.widget.KeyboardLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 截屏任务 任务详情
 */

public class ScreenshotTaskDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, so a null value here means the bindings are
     * already cleared.
     */
    public com.briravo.ui.activity.ScreenshotTaskDetailActivity target;

    /**
     * Every lookup goes through a findRequired helper from Butter Knife. If the layout under
     * source lacks an id, or a typed lookup finds a different view class, construction throws and
     * no binding object is returned.
     */
    public ScreenshotTaskDetailActivity_ViewBinding(com.briravo.ui.activity.ScreenshotTaskDetailActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Plain findRequiredView returns an uncast View, so these four fields get no type check.
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.net_err_lay = Utils.findRequiredView(source, R.id.net_err_lay, "field 'net_err_lay'");
        target.fail_btn = Utils.findRequiredView(source, R.id.fail_btn, "field 'fail_btn'");
        target.success_lay = Utils.findRequiredView(source, R.id.success_lay, "field 'success_lay'");
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.layout_container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layout_container'", ViewGroup.class);

        target.icon_iv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'icon_iv'", ImageView.class);
        target.task_remain_tv = Utils.findRequiredViewAsType(source, R.id.task_remain_tv, "field 'task_remain_tv'", CountDownTextView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        // The field name does not match its id: this field is filled from layout_title_right.
        target.btn_head_layout_right = Utils.findRequiredViewAsType(source, R.id.layout_title_right, "field 'btn_head_layout_right'", TextView.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
        target.rewards_tv = Utils.findRequiredViewAsType(source, R.id.rewards_tv, "field 'rewards_tv'", TextView.class);
        target.expandable_text = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandable_text'", ExpandTextView.class);
        target.linear_play_exp = Utils.findRequiredViewAsType(source, R.id.linear_play_exp, "field 'linear_play_exp'", LinearLayout.class);
        target.download_btn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'download_btn'", TextView.class);
        target.post_btn = Utils.findRequiredViewAsType(source, R.id.post_btn, "field 'post_btn'", CountDownTextView.class);
        target.layout_extra_param = Utils.findRequiredView(source, R.id.layout_extra_param, "field 'layout_extra_param'");
        // The id is the lowercase ratingbar while the field is ratingBar, so renaming either one
        // needs care.
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingBar'", RatingBar.class);
        target.linear_teaching = Utils.findRequiredViewAsType(source, R.id.linear_teaching, "field 'linear_teaching'", FrameLayout.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        //绑定参数
        target.recycleViewParm = Utils.findRequiredViewAsType(source, R.id.recycleViewParm, "field 'recycleViewParm'", RecyclerView.class);
        target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NoScrollview.class);
        target.tv_redownload = Utils.findRequiredViewAsType(source, R.id.tv_redownload, "field 'tv_redownload'", TextView.class);
        target.keyBoard = Utils.findRequiredViewAsType(source, R.id.keyBoard, "field 'keyBoard'", KeyboardLayout.class);
        // The view with id flBannerContainer is cast to LinearLayout, so changing its layout type
        // to another class makes the lookup throw.
        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.flBannerContainer, "field 'bannerContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy is taken so the activity's fields can still be cleared after this.target is
        // set to null.
        com.briravo.ui.activity.ScreenshotTaskDetailActivity target = this.target;
        // A second call to unbind finds target already null and fails here, so unbind must run
        // only once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the reference first means any later unbind call hits the check above.
        this.target = null;

        // Each view field set in the constructor is nulled here, so the activity no longer refers
        // to those views after unbinding.
        target.toolbar = null;
        target.loadingView = null;
        target.net_err_lay = null;
        target.fail_btn = null;
        target.success_lay = null;
        target.smartRefreshLayout = null;
        target.layout_container = null;

        target.icon_iv = null;
        target.task_remain_tv = null;
        target.recycleView = null;
        target.btn_head_layout_right = null;
        target.name_tv = null;
        target.rewards_tv = null;
        target.expandable_text = null;
        target.linear_play_exp = null;
        target.download_btn = null;
        target.post_btn = null;
        target.layout_extra_param = null;
        target.ratingBar = null;
        target.linear_teaching = null;
        target.tv_tag = null;

        // The parameter list and the layout views after it are cleared just like the fields above,
        // which keeps this list in step with the constructor's lookups.
        target.recycleViewParm = null;
        target.layout_top = null;
        target.scrollView = null;
        target.tv_redownload = null;
        target.keyBoard = null;
        target.bannerContainer = null;
    }
}
