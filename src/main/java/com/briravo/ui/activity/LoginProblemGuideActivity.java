/*
 * Shows a static login-problem guide. startGuide launches it, and initData pads the toolbar under
 * the status bar and wires two buttons. Both the back arrow and the apply button simply close the
 * screen.
 */
package com.briravo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.csapp.shcar.R;
import com.umeng.analytics.MobclickAgent;

import app.mvp.BaseActivity;
import app.mvp.BasePresenter;
import app.util.StatusBarUtils;

public class LoginProblemGuideActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    public Toolbar toolbar;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. An analytics event is
     * logged on each launch, before startActivity.
     */
    public static void startGuide(Context context) {
        Intent intent = new Intent(context, LoginProblemGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MobclickAgent.onEvent(context, "InvitePlusGuideActivity");
        context.startActivity(intent);

    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_problem_guide;
    }

    @Override
    public void initData() {


        // status bar setup for the toolbar
        StatusBarUtils.addStatusBarPadding(this, toolbar);
        StatusBarUtils.applyStatusBar(this);


        // toolbar is dereferenced here, so the binding must already have filled it. findViewById
        // returns null for a missing tvApply, and the next line would then throw.
        toolbar.setNavigationOnClickListener(v -> onBackClick(v));
        findViewById(R.id.tvApply).setOnClickListener(v -> onApplyClick(v));

    }

    private void onBackClick(View v) {
        finish();
    }

    private void onApplyClick(View v) {
        finish();
    }
}
