/*
 * Shows the detail page of a trial-play task and drives it from claiming to submission. The
 * presenter loads a DatiDetailBean, showDataDetail stores it and fills the views, and the claim,
 * download, open, submit and cancel actions go back to the presenter, whose results return through
 * the view callbacks further down. String flags such as isRob, isMeDown, openType, appOpened and
 * ruleStatus carry the task state between those callbacks and the click handlers, so each handler
 * acts on whatever the last callback wrote. Question rows are inflated into layout_container and
 * their answers are read back from it by child index. A countdown on task_remain_tv reports
 * through this activity's ProgressListener methods.
 */
package com.briravo.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.csapp.shcar.R;
import com.google.android.material.snackbar.Snackbar;
import com.briravo.application.MyApplication;
import com.briravo.mvp.model.CouponsBean;
import com.briravo.mvp.model.DatiDetailBean;
import com.briravo.mvp.model.DatiDetailBean.Qusetions;
import com.briravo.mvp.model.DatiDetailBean.extra_keys;
import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.model.ScreenshotDetailBean;
import com.briravo.mvp.presenter.DatiDetailPresenter;
import com.briravo.mvp.view.DatiDetailView;
import com.briravo.mvp.view.WatchVideoView;
import com.briravo.ui.customview.AutoHeightImageView;
import com.briravo.ui.customview.CountDownTextView;
import com.briravo.ui.customview.ExpandTextView;
import com.briravo.ui.customview.NoScrollview;
import com.briravo.widget.KeyboardLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhihu.matisse.Matisse;

import app.core.AppSettings;
import app.mvp.BaseActivity;
import app.network.download.DownloadInfo;
import app.network.download.DownloadListener2;
import app.network.download.DownloadManager;
import app.network.download.DownloadObserver;
import app.ui.adapter.DatiRuleAdapter;
import app.util.ChannelUtils;
import app.util.ClickThrottle;
import app.util.DialogHelper;
import app.util.PermissionDialogHelper;
import app.util.ProgressListener;
import app.util.RatingBarUtils;
import app.util.StatusBarUtils;
import app.util.TimeUtils;
import app.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view (DatiDetailView, WatchVideoView), as the click handler for its own
 * buttons, and as the ProgressListener of the remaining-time countdown started on task_remain_tv.
 */
public class DatiTaskDetailActivity extends BaseActivity<DatiDetailPresenter> implements DatiDetailView, View.OnClickListener, ProgressListener, WatchVideoView {

    @BindView(R.id.scrollView)
    public NoScrollview scrollView;
    @BindView(R.id.layout_container)
    public ViewGroup layout_container;
    @BindView(R.id.layout_top)
    public LinearLayout layout_top;
    @BindView(R.id.success_lay)
    public View success_lay;
    @BindView(R.id.fail_btn)
    public View fail_btn;
    @BindView(R.id.loadingView)
    public View loadingView;
    @BindView(R.id.net_err_lay)
    public View net_err_lay;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.flBannerContainer)
    public LinearLayout bannerContainer;
    @BindView(R.id.icon_iv)
    public ImageView icon_iv;
    @BindView(R.id.name_tv)
    public TextView name_tv;
    @BindView(R.id.rewards_tv)
    public TextView rewards_tv;
    @BindView(R.id.download_btn)
    public TextView download_btn;
    @BindView(R.id.layout_title_right)
    public TextView btn_head_layout_right;// 放弃任务
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ratingbar)
    public RatingBar ratingBar;
    @BindView(R.id.recycleView)
    public RecyclerView recycleView;
    @BindView(R.id.post_btn)
    public CountDownTextView post_btn;//提交按键
    @BindView(R.id.expandable_text)
    public ExpandTextView expandable_text;//攻略
    @BindView(R.id.tv_tag)
    public TextView tv_tag;
    @BindView(R.id.tv_redownload)
    public TextView tv_redownload;
    @BindView(R.id.keyBoard)
    public KeyboardLayout keyBoard;
    @BindView(R.id.linear_teaching)
    public FrameLayout linear_teaching;//教学画面
    @BindView(R.id.linear_play_exp)
    public LinearLayout linear_play_exp;//试玩体验
    @BindView(R.id.recycleViewParm)
    public RecyclerView recycleViewParm;
    @BindView(R.id.layout_extra_param)
    public View layout_extra_param;
    @BindView(R.id.task_remain_tv)
    public CountDownTextView task_remain_tv; //剩余时间

    /**
     * Label the submit button switches to once the rule is finished, in downloadSuccess and in
     * handleDownloadClick.
     */
    public String rewardBtnText = "领取奖励";
    /**
     * Base submit label; updataSubmitBtnText appends an upload counter to it when screenshots need
     * uploading.
     */
    public String submitBtnText = "提交任务";
    /**
     * Message for the upload-success dialog, replaced by the bean's alert_msg in showDataDetail.
     */
    public String alertMsg ="今日24点前完成审核";
    /**
     * "0" until the presenter confirms this install through showIsDownSuccess; while it is "0",
     * handleInstallState reports install events and onResume reloads the detail.
     */
    public String isMeDown ="0";
    /**
     * "1" means the task must still be claimed: showDataDetail and handleDownloadClick then call
     * robScreenshotTask. It is reset to "0" on a successful claim or when the server says the task
     * is already claimed.
     */
    public String isRob="1";

    /**
     * Question rows keyed by their index; rebuilt in full by buildQuestionList.
     */
    public Map<Integer, QuestionHolder> questionHolders;
    public DatiRuleAdapter ruleAdapter;
    public ExtraParamAdapter paramAdapter;

    /**
     * Image URLs of the teaching steps, handed to PicturesActivity when linear_teaching is
     * clicked.
     */
    public ArrayList<String> teachingImages = new ArrayList<>();
    public List<ScreenshotDetailBean.Screen_image> screenshots = new ArrayList<>();

    /**
     * Required play time in seconds for the current rule; the post button compares it with the
     * seconds since startTime.
     */
    public long playTime=60;
    public String rewardPrice;
    /**
     * -1 means not yet known. It is taken first from the "play_time" intent extra and otherwise
     * parsed from the bean's install_expire_time, then passed to the countdown.
     */
    public long installExpireTime=-1;
    /**
     * "0" marks an open-only task; the post button and showRobSuccess branch on it.
     */
    public String openType="0";
    /**
     * Becomes "1" once handleDownloadClick has opened the installed app; submission is refused
     * while it is "0".
     */
    public String appOpened="0";

    /**
     * Comma-joined image URLs; getSuccessImageUrl strips one trailing comma before handing them
     * out.
     */
    public String successImageUrls ="";

    /**
     * Puts the task id under the "id" extra that getId reads back. FLAG_ACTIVITY_NEW_TASK lets a
     * context that is not an activity start the page.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, DatiTaskDetailActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Latest download state reported by the DownloadObserver; the redownload link resumes it.
     */
    public DownloadInfo downloadTask;
    /**
     * Confirm button of the upload-success dialog. It stays null until that dialog is built, so
     * the ad and video callbacks check it first.
     */
    public TextView dialogConfirmBtn;
    public List<CouponsBean> coupons = new ArrayList<>();

    /**
     * When the loading overlay is dismissed, drops the collected image URLs and cancels the
     * presenter's pending request, so a later submit starts with an empty URL list.
     */
    @Override
    public void onLoadingDismissed() {
        successImageUrls = "";//清空图片路径
        if (presenter != null) {
            presenter.cancelDisposable();
        }
    }

    /**
     * Timestamp the play-time check measures from: the user's start time for daily entries, or the
     * daily creation time otherwise.
     */
    public String startTime;

    /**
     * Non-null only when the page was opened with a "daily_id" extra; many branches below treat
     * that as a daily follow-up entry.
     */
    public String dailyId =null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dati_detail;
    }

    @Override
    public void initData() {
        StatusBarUtils.addStatusBarPadding(this, toolbar);
        StatusBarUtils.addStatusBarMargin(this, layout_top);
        RatingBarUtils.adjustStarSize(ratingBar);
        Log.i("testcad", "initViewAndData");
        toolbar.setNavigationOnClickListener(this::onBackClick);
        expandable_text.setIsSelectable(true);
        tv_redownload.setText(Html.fromHtml("<u>安装异常，重新下载?</u>"));

        btn_head_layout_right.setOnClickListener(this);
        fail_btn.setOnClickListener(this);
        tv_redownload.setOnClickListener(this);

        // The abandon button stays hidden until the detail shows a non-daily task or a claim
        // succeeds.
        btn_head_layout_right.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManagerParam = new LinearLayoutManager(this);
        recycleViewParm.setLayoutManager(linearLayoutManagerParam);
        // The adapter is bound to the extraKeys list itself, so showDataDetail refills that list
        // in place with clear and addAll instead of replacing it.
        paramAdapter = new ExtraParamAdapter(R.layout.adapter_screenshot_detail_parm_layout, extraKeys);
        recycleViewParm.setAdapter(paramAdapter);

        installExpireTime =  getIntent().getLongExtra("play_time", -1);

        dailyId=getIntent().getStringExtra("daily_id");

        // Loading the cancel reasons up front lets the abandon button open its dialog at once; if
        // the list is still empty when clicked, it is requested again.
        presenter.cancelType();
        presenter.initData(getId());

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        scrollView.setOnScrollChangeListener(new NoScrollview.ScrollListener() {
            @Override
            public void onScrollChanged2(int l, int t, int oldl, int oldt) {
                // Only a downward scroll of more than 15 pixels in one step turns the toolbar
                // white with dark icons; for example, oldt 100 and t 120 switches it, while 100 to
                // 110 does not. Reaching the top restores the transparent style.
                if (oldt < t) {
                    if (t - oldt > 15) {
                        toolbar.setBackgroundResource(R.color.white);
                        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                        titleView.setTextColor(getResources().getColor(R.color.black));
                        btn_head_layout_right.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }

            @Override
            public void onBottomReached() {
            }

            @Override
            public void onTopReached() {
                toolbar.setBackgroundResource(R.color.transparent);
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                titleView.setTextColor(getResources().getColor(R.color.white));
                btn_head_layout_right.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }

    /**
     * Pull-to-refresh reloads the whole detail; showDataDetail ends the refresh animation.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        presenter.initData(getId());
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onBusEvent(EventBusBaseBean eventBusBaseBean) {
        // Event code 1007 triggers a reload of the task detail.
        if (eventBusBaseBean.getCode() == 1007) {
            presenter.initData(getId());
        }
    }

    @Override
    public String getTitleText() {
        return "试玩任务";
    }


    @Override
    public DatiDetailPresenter createPresenter() {
        return new DatiDetailPresenter(this);
    }

    @Override
    public void showSuccess() {

    }

    @Override
    public void showDataDetail(DatiDetailBean bean) {
        smartRefreshLayout.finishRefresh();
        Log.i("asktest","11111");
        if (bean == null){
            return;
        }
        Log.i("asktest","11112");
        detailBean = bean;
        day = bean.getDay();
        apkUrl = detailBean.android_url;
        // The redownload link is shown only for tasks that need an install and whose package is
        // missing, and hidden for tasks that need none.
        if (detailBean.isNeedInstall()) {
            if (!ChannelUtils.isAppInstalled(detailBean.android_package)) {
                tv_redownload.setVisibility(View.VISIBLE);
            }
        }else {
            tv_redownload.setVisibility(View.INVISIBLE);

        }

        startTime = dailyId != null ? bean.user_start_at : bean.daily_created_at;
        // Extra input fields appear only on day 1 and only when the bean lists extra keys.
        if (bean.getDay() == 1){  //第一天需要展示 额外封装的键值
            if (bean.extra_keys!=null&&bean.extra_keys.size()>0){
                layout_extra_param.setVisibility(View.VISIBLE);
                extraKeys.clear();
                extraKeys.addAll(bean.extra_keys);
                paramAdapter.notifyDataSetChanged();
            }
        }

        Glide.with(getApplicationContext()).load(bean.app_image).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(icon_iv);
        name_tv.setText(bean.title);
        rewards_tv.setText(bean.price + "元");
        // For daily entries with more than one rule, the shown reward is the base price plus
        // sampleRate for each rule after the first. For example, price "2" with 3 rules and a
        // sampleRate of 0.5 gives 2 + 0.5 × 2 = 3.00, shown as "3.00元".
        if (dailyId != null){
            if (bean.rule.size()>1) {
                double basePrice = Double.parseDouble(bean.price);
                double alsoPrice = basePrice + AppSettings.sampleRate * (bean.rule.size() - 1);
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                String totalStr = decimalFormat.format(alsoPrice) + "元";
                rewards_tv.setText(totalStr);
            }
        }

        // day is clamped as below, so day 0 reads the first rule. The strategy text is shown only
        // for non-daily entries with a non-empty rule text; otherwise the whole play-experience
        // block is hidden.
        if (!TextUtils.isEmpty(bean.rule.get(day - 1 >= 0 ? day - 1 : 0).rule) &&TextUtils.isEmpty(dailyId)) {
            expandable_text.setText(bean.rule.get(day - 1 >= 0 ? day - 1 : 0).rule);
        }else {
            linear_play_exp.setVisibility(View.GONE);
        }

        this.alertMsg =bean.alert_msg;
        this.isMeDown =bean.is_me_down;
        // The rule adapter receives the day so it can mark the current rule.
        ruleAdapter = new DatiRuleAdapter(R.layout.adapter_screenshot_rule, bean.rule, day);
        recycleView.setAdapter(ruleAdapter);

        if (bean.rule==null||bean.rule.size() ==0) {
            recycleView.setVisibility(View.GONE);
        }
        //教学教程
        if (bean.screen_ad_process==null || bean.screen_ad_process.size()==0){
            linear_teaching.setVisibility(View.GONE);
        }else {
            teachingImages.clear();
            for (int n=0; n<bean.screen_ad_process.size(); n++){
                teachingImages.add(bean.screen_ad_process.get(n).image);
            }
        }

        // Only fills the expiry from the bean when no "play_time" extra was given; a value that
        // will not parse leaves it at -1.
        if (installExpireTime==-1) {
            try {
                installExpireTime = Long.parseLong(bean.install_expire_time);
            }catch (Exception e){}
        }
        // The current rule is the one at index day - 1, clamped to 0, so day 0 and day 1 both read
        // the first rule and day 3 reads the third.
        playTime = Long.parseLong(detailBean.rule.get(day - 1 >= 0 ? day - 1 : 0).play_time);
        rewardPrice = detailBean.rule.get(day - 1 >= 0 ? day - 1 : 0).reward_price;
        ruleStatus = detailBean.rule.get(day - 1 >= 0 ? day - 1 : 0).status;
        // Non-daily entries start as open-only and show the abandon button. Any rule status other
        // than in progress or re-upload disables download_btn and shows that status as its text.
        if (dailyId == null) {
            isRob = bean.is_rob;
            openType="0";
            btn_head_layout_right.setVisibility(View.VISIBLE);
            if (!"进行中".equals(ruleStatus)&&!ruleStatus.equals("重新上传")){
                download_btn.setText(ruleStatus);
                download_btn.setBackgroundResource(R.drawable.shape_btn_gray);
                download_btn.setEnabled(false);
            }
        }

        // If the app is already installed before this platform recorded a download, the presenter
        // is told, the page is marked as installed elsewhere and the failure dialog is shown. That
        // flag later keeps the cancel callbacks from closing the page.
        if (isMeDown.equals("0") && ChannelUtils.isAppInstalled(bean.android_package)) {
            presenter.appHasDownInOther(getId());
            isInstalledElsewhere = true;
            DialogHelper.showTaskFailedDialog(this, "任务失败", "您已通过其他平台安装此应用，将无法获得奖励", true);
        } else {
            task_remain_tv.setText(Html.fromHtml("任务剩余<font color= #F64C0F>" + bean.task_count + "</font>份"));

            // An unclaimed task is claimed first; the countdown and install handling then start
            // from showRobSuccess instead of here.
            if (isRob.equals("1")) {
                Log.i("qxtest", "is_rob=" + "1");
                presenter.robScreenshotTask(getId(), getRuleid());
            } else {
                Log.i("qxtest", "is_rob不=" + "1");
                // The remaining-time countdown runs only on day 1 and only while the rule is not
                // completed.
                if (bean.getDay() == 1 && !ruleStatus.equals("已完成")) {
                    task_remain_tv.startCountDown(installExpireTime, this);
                }
                if (bean.isQRcode()) {  //如果是扫码任务
                    DialogHelper.showScreenCodeDialog(this, bean.title, bean.sub_name, bean.app_image, bean.small_program_image);
                }
                // A missing package with an APK link starts the download straight away; an
                // installed package turns download_btn into the open button and shows submit.
                // Tasks that need no install show submit directly.
                if (bean.isNeedInstall()) {//如果需要下载与安装
                    if (!ChannelUtils.isAppInstalled(bean.android_package)) {
                        if (bean.isApkUrl()) {
                            download_btn.setBackgroundResource(R.drawable.shape_button_green_bg);
                            download_btn.setEnabled(true);
                            startDownload(detailBean.android_url);
                        }
                    } else {
                        download_btn.setText(AppSettings.openAppLabel);
                        post_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    post_btn.setVisibility(View.VISIBLE);

                }
            }
        }


        //填空
        Log.i("asktest", "232423,initList=" + bean.question.size());
        // Built after ruleStatus is set, because updataSubmitBtnText inside it skips relabelling a
        // completed rule.
        buildQuestionList();
        // Daily entries always show the submit button and go through the install-state check.
        if (dailyId !=null) {
            post_btn.setVisibility(View.VISIBLE);
            handleInstallState();
        }
    }

    public boolean cacheFlag=false;
    public boolean pendingFlag =false;
    public QuestionHolder pendingHolder;
    /**
     * For a task not yet recorded as downloaded here, the download, ad install and app install are
     * reported to the presenter. Then the first matching case wins: no install needed shows
     * submit, an installed package makes download_btn the yellow open button, and an APK link
     * starts the download.
     */
    public final void handleInstallState(){
        if (isMeDown.equals("0")){
            presenter.isDownTask(getId());
            presenter.adInstall(getId());
            presenter.appInstall(this.detailBean.title,this.detailBean.android_package);
        }
        if (!detailBean.isNeedInstall()) {
            post_btn.setVisibility(View.VISIBLE);

        }else if (ChannelUtils.isAppInstalled(detailBean.android_package)){
            download_btn.setText(AppSettings.openAppLabel);
            download_btn.setEnabled(true);
            download_btn.setBackgroundResource(R.drawable.shape_download_yellow);
        }else if (detailBean.isApkUrl()) {  //需要安装的状态
            startDownload(detailBean.android_url);
        }
    }


    public final void buildQuestionList() {
        // Clears the container first, so child i is always question i; the focus handlers and the
        // submit code both rely on that order.
        layout_container.removeAllViews();
        Map<Integer, QuestionHolder> questionHolderTmp = new LinkedHashMap<>();
        Log.i("asktest", "232423,size=" + detailBean.question.size());
        for (int i = 0; i < detailBean.question.size(); i++) {
            Log.i("asktest", "232423");
            QuestionHolder holder = new QuestionHolder();
            View view = View.inflate(this, R.layout.activity_question_tiankong_list_item_lay, null);
            holder.findViews(view, this);
            holder.bind(i, this.detailBean.question.get(i));
            layout_container.addView(view);
            // Holders are collected in a temporary LinkedHashMap in question order and published
            // only after every row is built.
            questionHolderTmp.put(i,holder);
        }
        questionHolders = questionHolderTmp;
        updataSubmitBtnText();
        for (int i = 0; i < detailBean.question.size(); i++) {

            Log.i("asktest","11");
            // Tapping an answer field clears focus from every other row, focuses this field and
            // switches it to plain text input.
            final EditText editText = layout_container.getChildAt(i).findViewById(R.id.edit);
            final int position = i;
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("asktest","12,click="+position);
                    for (int n =  0;n < layout_container.getChildCount();n++) {
                        if(n!=position) {
                            layout_container.getChildAt(n).clearFocus();
                        }
                    }
                    editText.requestFocus();
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            });

        }
    }


    @Override
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        smartRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        smartRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        smartRefreshLayout.setVisibility(View.VISIBLE);
    }

    public final void showUploadSuccessDialog(String alertMsg) {
        AlertDialog succDialog = DialogHelper.createDialog(this);
        View succLayout = DialogHelper.inflateDialogView(this, succDialog, R.layout.dialog_upload_screenshot_success_urgent);
        dialogConfirmBtn = succLayout.findViewById(R.id.btn_commit);
        TextView tv = succLayout.findViewById(R.id.tv1);
        FrameLayout flBannerContainer=succLayout.findViewById(R.id.flBannerContainer);
        CountDownTextView tvOk=succLayout.findViewById(R.id.tv_ok);
        // Hides the dialog's banner container when the dialog closes.
        succDialog.setOnDismissListener((d)-> flBannerContainer.setVisibility(View.GONE));
        tv.setText(alertMsg);
        dialogConfirmBtn.setOnClickListener(v -> {
        });

        // A 3-second countdown on the OK text shows only the last character of the formatted time
        // in brackets, then the plain text once it ends.
        tvOk.startCountDown(3, new ProgressListener() {
            @Override
            public void onProgress(int i) {
                String s = TimeUtils.formatDuration(i);
                if (tvOk != null) {
                    tvOk.setText("好哒，我知道了~(" + s.substring(s.length() - 1) + "s)");
                }
            }

            @Override
            public void onFinish() {
                if (tvOk != null) {
                    tvOk.setText("好哒，我知道了~");
                }
            }
        });
        // Tapping OK dismisses the dialog and closes the page. Back presses and outside touches
        // are blocked below, so this is the way out.
        tvOk.setOnClickListener((v) -> onDialogConfirm(succDialog, v));
        succDialog.setContentView(succLayout);
        // 设置 不能按返回按键取消 dialog
        succDialog.setCancelable(false);
        // 点击Dialog以外的地方 Dialog不消失
        succDialog.setCanceledOnTouchOutside(false);
    }

    private void onDialogConfirm(AlertDialog succDialog, View view) {
        DialogHelper.dismissDialog(this, succDialog);
        finish();
    }

    @Override
    public void downloadSuccess(int progress) {

    }

    @Override
    public void downloadSuccess() {
        post_btn.setText(rewardBtnText);
        post_btn.setBackgroundResource(R.drawable.shape_post_yellow_bg);
        ruleStatus = "已完成";
    }

    //调用gdt接口返回GDT
    @Override
    public void gdtSuccess() {
        // Once an ad has been watched, the dialog button shows the rushed-review state and is
        // disabled.
        if (dialogConfirmBtn != null) {
            dialogConfirmBtn.setText("任务加急审核中");
            dialogConfirmBtn.setBackgroundResource(R.drawable.shape_dialog_screenshot_bt_un_bg);
            dialogConfirmBtn.setEnabled(false);
        }
    }

    @Override
    public void watchVideoSuccess() {
        if (dialogConfirmBtn != null) {
            dialogConfirmBtn.setText("任务加急审核中");
            dialogConfirmBtn.setBackgroundResource(R.drawable.shape_dialog_screenshot_bt_un_bg);
            dialogConfirmBtn.setEnabled(false);
        }
    }

    @Override
    public void uploadSuccess() {
        task_remain_tv.cancelCountDown();
        showUploadSuccessDialog(alertMsg);
    }

    @Override
    public String getSuccessImageUrl() {
        // Drops one trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; an empty string is
        // returned as it is.
        if (!TextUtils.isEmpty(successImageUrls) && successImageUrls.endsWith(",")) {
            successImageUrls = successImageUrls.substring(0, successImageUrls.length() - 1);
        }
        return successImageUrls;
    }

    @Override
    public String getId() {
        // Reads the "id" extra written by launch.
        return getIntent().getExtras().getString("id");
    }

    @Override
    public String getRuleid() {
        // Requires detailBean to be loaded; it is null until showDataDetail has run.
        return detailBean.getRuleId();
    }

    @Override
    public boolean isVisable() {
        // The content counts as visible only while the refresh layout is shown, which happens only
        // in showSuccessLayout.
        return smartRefreshLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void submitDaily(String step_id, String ruleid, String picUrl) {

    }

    @Override
    public void submitCommon(String ruleid, String url, String intentPack) {
        presenter.submitTask(getId(), getRuleid(), ruleid, url, intentPack);
    }

    @Override
    public void cancelDatiTask(int position, String label, String content) {
        Log.i("testmy", "1111");
        if (cooldownRequired) {
            DialogHelper.showTaskFailedDialog(this,"温馨提示","系统已收到您的反馈，请半小时后再来领取~", true);
        } else if (!isInstalledElsewhere) {
            finish();
        }
    }

    @Override
    public void showTaskSuccess(String reward) {
        // The reward dialog text is HTML with the app title inserted twice.
        DialogHelper.showScreenshotRewardDialog(this,
                ("温馨提示：请不要卸载<font color=\"#f4551e\">" + detailBean.title + ",7日</font>内还会获得<font color=\"#f4551e\">" + detailBean.title + "</font>的赚钱任务"),
                reward);
    }

    @Override
    public void startDownload(String url) {
        DownloadManager.getInstance().download(url, new DownloadObserver()
                .setTextView(download_btn)
                .setListener(new DownloadListener2() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onComplete(String file) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onInfoUpdate(DownloadInfo info) {
                        downloadTask = info;
                    }
                }));
        download_btn.setEnabled(false);
    }

    @Override
    public void onFinish() {
        if (day > 1) return;
        DialogHelper.showDatiTaskFailedDialog(this,"任务失败","未在规定时间内完成任务，将无法获得奖励", this);
    }

    @Override
    public void onProgress(int progress) {
        String duration = TimeUtils.formatDuration(progress);
        if (task_remain_tv != null) {
            task_remain_tv.setText(Html.fromHtml("请在<font color= #F64C0F>" + duration + "</font>内完成"));//倒计时文字
        }
    }

    public String ruleStatus="";

    @Override
    public void showIsDownSuccess() {
        this.isMeDown = "1";
    }

    @Override
    public void showRobSuccess() {
        String taskType = detailBean.isNeedInstall() ? "need_install" : "unneed_install";
        String label = this.openType.equals("0") ? "onlyopen" : taskType;
        DialogHelper.showRobTaskSuccessDialog(this, this.detailBean, label);
        task_remain_tv.startCountDown(this.installExpireTime, this);
        isRob = "0";
        btn_head_layout_right.setVisibility(View.VISIBLE);
        handleInstallState();
    }

    @Override
    public void showRobFaild(String faildStr) {
        // Server messages are matched as text: one containing "抢完" shows the sold-out notice, an
        // exact "任务已经领取" marks the task as claimed, and an exact "还有待完成的试玩任务" shows a bar linking
        // to the main page.
        if (faildStr.contains("抢完")) {
            DialogHelper.showTaskFailedDialog(this, "温馨提示", "该任务已被抢完，去看看其他任务吧", true);
        }
        if (faildStr.equals("任务已经领取")) {
            isRob = "0";
        }
        if (faildStr.equals("还有待完成的试玩任务")){
            // The bar stays until the user acts on it.
            Snackbar.make(download_btn, "还有待完成的试玩任务", Snackbar.LENGTH_INDEFINITE)
                    .setAction("去完成", view -> {
                        openMainActivity(view);
                    })
                    .setActionTextColor(MyApplication.getInstance().getResources().getColor(R.color.white))
                    .show();
        }
    }

    @Override
    public void showTaskNoTime() {
        // Clears the elsewhere flag so that showCancelSuccess can close the page, then cancels
        // with reason id "3".
        isInstalledElsewhere = false;
        presenter.cancelScreenshotTask(getId(), "3", "未在规定时间内完成任务");
    }

    private void openMainActivity(View view) {
        MainActivity.start(this);
    }

    @Override
    public void showCancelType(List<String> types) {
        // Replaces the cached reasons in place; the abandon button opens its dialog only when this
        // list is non-empty.
        cancelReasons.clear();
        cancelReasons.addAll(types);
    }

    @Override
    public void showCancelTaskByReason(int id, String content) {
        // Reasons 1 and 2 need a cooldown, which showCancelSuccess and cancelDatiTask read; every
        // other id closes the page instead.
        cooldownRequired = false;//默认不冷却
        if (id == 1 || id == 2) {//对于下面两种情况冷却
            cooldownRequired = true;
        }
        presenter.cancelScreenshotTask(getId(), id + "", content);
    }

    @Override
    public void showCancelSuccess() {
        if (cooldownRequired) {
            DialogHelper.showTaskFailedDialog(this,"温馨提示","放弃成功，如果还想做这个任务，请半小时后再来~", true);
        } else if (!isInstalledElsewhere) {
            finish();
        }
    }

    @Override
    public void showHasDownSuccess() {
        if (!isInstalledElsewhere) {
            finish();
        }
    }

    /**
     * Set when the app was already installed before this platform recorded the download; it keeps
     * the cancel and has-down callbacks from closing the page.
     */
    public boolean isInstalledElsewhere = false;
    public boolean cooldownRequired = false;
    public List<String> cancelReasons = new ArrayList<>();
    public boolean isRobbing=false;
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Non-empty extra-field values collected at submit time, in the order of extraInputs.
     */
    public List<String> answers = new ArrayList<>();
    /**
     * EditTexts of the extra-key rows, added by ExtraParamAdapter.convert.
     */
    public List<EditText> extraInputs = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_kefu: //客服
                DialogHelper.showContactOfficialDialog(this);
                break;
            case R.id.layout_title_right://放弃任务
                Log.i("testmy", "right click");
                // With no reasons loaded yet, the first click only requests them, so a second
                // click is needed to open the dialog.
                if (cancelReasons.size() == 0) {
                    Log.i("testmy", "right click2");
                    presenter.cancelType();
                    return;
                } else {
                    Log.i("testmy", "right click 3 ");
                    DialogHelper.showDatiCancelDialog(this, cancelReasons, this, presenter, getId());
                }
                break;
            case R.id.download_btn:
                handleDownloadClick();
                break;
            case R.id.tv_redownload://重新下载
                // The throttle ignores a click that follows the previous one too closely.
                if (ClickThrottle.checkShortInterval()) {
                    return;
                }
                if (detailBean.isH5Url()) {  //h5连接
                    startActivityForResult(WebviewActivity.newIntent(this, detailBean.title, detailBean.h5_url,
                                    "normaltype"),
                            1009);
                } else if (detailBean.isQRcode()) {
                    DialogHelper.showScreenCodeDialog(this, detailBean.title, detailBean.sub_name, detailBean.app_image, detailBean.small_program_image);
                } else if (detailBean.isApkUrl()) {
                    // Redownload only works after a download has reported its DownloadInfo; it
                    // resumes that download and attaches a new observer to apkUrl.
                    if (null != downloadTask) {
                        DownloadManager.getInstance().resume(downloadTask);
                        startDownload(apkUrl);
                    }
                }
                break;
            case R.id.fail_btn:
                presenter.initData(getId());
                break;
            case R.id.post_btn://提交
                if (ClickThrottle.checkShortInterval()) {
                    return;
                }
                Log.i("testedit","11111");
                // An open-only task requires the app to have been opened from this page. For a
                // daily entry that is not yet completed, submitting then only checks the play time
                // and returns without the answer checks below.
                if (openType.equals("0")){ //只是打开
                    if (this.appOpened.equals("0")){ //没有打开
                        if (!ChannelUtils.isAppInstalled(detailBean.android_package)) { //没有安装
                            ToastUtils.showShort("请先安装应用");
                        }else {
                            ToastUtils.showShort("打开应用后即可提交任务");
                        }
                        return;
                    }else {  //打开了，那么判断当前时间提交，这里只是处理每天的审核
                        if (dailyId !=null &&!ruleStatus.equals("已完成")){
                            // Remaining minutes round up through integer division: playTime 600
                            // with s 250 leaves 350 seconds, and 350 / 60 + 1 gives "6" minutes.
                            long s = TimeUtils.secondsSince(startTime);
                            if (s >= playTime){//显示提交试玩任务
                                presenter.appInstallbyDailyId(dailyId);
                            }else{
                                ToastUtils.showShort("请试玩"+(((playTime - s)/60)+1)+"分钟后再来提交");
                            }
                            return;
                        }
                    }
                }

                // Tasks that need an install also require the package to be present and opened
                // from this page.
                if (detailBean.isNeedInstall()){
                    if (!ChannelUtils.isAppInstalled(detailBean.android_package)){
                        ToastUtils.showShort("请先安装应用");
                        return;
                    }else if (this.appOpened.equals("0")){//已安装判断打开未打开
                        ToastUtils.showShort("请先打开应用再提交");
                        return;
                    }
                }

                answers.clear();
                // Only non-empty fields are counted, so any blank extra field leaves answers
                // smaller than extraKeys; for example, 3 keys with 2 filled gives 2 < 3 and a
                // toast.
                for (EditText extraInput : extraInputs) {
                    String s = extraInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        answers.add(s);
                    }
                }
                if (answers.size() < extraKeys.size()) {
                    ToastUtils.showShort("请填写完所有信息");
                    return;
                }
                JSONArray tmpJsonArry = new JSONArray();
                // Every question needs a non-empty answer; each one becomes {"id", "answer"} in
                // question order, read from child n of the container.
                for (int n = 0; n<detailBean.question.size(); n++){
                    JSONObject tmp =new JSONObject() ;
                    EditText edit = layout_container.getChildAt(n).findViewById(R.id.edit);
                    if (TextUtils.isEmpty(edit.getText().toString()) ){
                        ToastUtils.showShort("有答案未填写");
                        return;
                    }else {
                        try {
                            tmp.put("id", detailBean.question.get(n).id);
                            tmp.put("answer", edit.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("testedit", "n=" + n + ", str= " + edit.getText().toString());
                        Log.i("testedit", "json=" + tmp.toString());
                        tmpJsonArry.put(tmp);
                    }
                }
                // Submits with the current rule's reward price, using the same clamped day index
                // as showDataDetail.
                presenter.submitAnswer(getId(),getRuleid(),detailBean.rule.get(day - 1 >= 0 ? day - 1 : 0).reward_price,
                                    answers,extraKeys,tmpJsonArry);

                break;
            case R.id.linear_teaching:
                    PicturesActivity.start(this, teachingImages, 0, linear_teaching);

                break;

        }
    }

    /**
     * The first matching case wins: claim the task if it is still unclaimed, open the app if it is
     * installed, then the H5 page, the QR dialog, or the APK download.
     */
    public final void handleDownloadClick(){
        if (ClickThrottle.checkShortInterval()) {
            return;
        }
        if (isRob.equals("1")){
            presenter.robScreenshotTask(getId(), getRuleid());
            isRobbing=true;
        }else if (ChannelUtils.isAppInstalled(detailBean.android_package)) {
            ChannelUtils.openApp(this, detailBean.android_package);
            // Opening the app is what allows the later submission; for an open-only task whose
            // rule is already completed, the post button switches to the reward label.
            this.appOpened="1";//已经打开

            presenter.openTask(getId());
            if (openType.equals("0") && ruleStatus.equals("已完成")) {
                post_btn.setText(rewardBtnText);
                post_btn.setBackgroundResource(R.drawable.shape_post_yellow_bg);
                post_btn.setVisibility(View.VISIBLE);
                return;
            }
        } else if (detailBean.isH5Url()) {  //h5连接
            // The web page returns through onActivityResult, where a result code of 1009 with a
            // "url" extra starts a download.
            startActivityForResult(WebviewActivity.newIntent(this, detailBean.title, detailBean.h5_url,
                            "normaltype"),
                    1009);
        } else if (detailBean.isQRcode()) {
            DialogHelper.showScreenCodeDialog(this, detailBean.title, detailBean.sub_name, detailBean.app_image, detailBean.small_program_image);
        } else if (detailBean.isApkUrl()) {
            startDownload(detailBean.android_url);
        }
    }
    /**
     * Holds the views of one question row; findViews must run before bind, because bind writes
     * into the views it finds.
     */
    public class QuestionHolder{//填空布局
        public RelativeLayout rowLayout;
        public RelativeLayout screenLayout;
        public AutoHeightImageView sampleImage; //示例
        public TextView serialText;
        public TextView guideText;
        public Qusetions question;
        public int requestCode;
        public int index;

        public void bind(int index ,Qusetions question){
            this.question = question;
            this.index = index;
            // The number is "0" plus the one-based index, so index 0 shows "01" and index 9 shows
            // "010".
            this.serialText.setText("0"+(index+1));
            this.guideText.setText(question.title == null ? "" : Html.fromHtml(question.title));

            // The sample image is loaded into a custom target that sets the drawable directly on
            // the view.
            Glide.with(getApplicationContext()).load(question.image).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    sampleImage.setImageDrawable(drawable);
                }
            });
        }


        public void findViews(View view, View.OnClickListener listener){
            sampleImage =view.findViewById(R.id.iv_sample);
            rowLayout = view.findViewById(R.id.rl1);
            serialText = view.findViewById(R.id.tv_serial_number);
            guideText = view.findViewById(R.id.tv_guide);
            screenLayout = view.findViewById(R.id.relay_screen);
            // The holder is stored as the row's tag, and the row forwards its clicks to the given
            // listener.
            view.setTag(this);
            view.setOnClickListener(listener);
        }
    }

    //顶部额外封装键值
    public class ExtraParamAdapter extends BaseQuickAdapter<extra_keys, BaseViewHolder> {

        public ExtraParamAdapter(int layoutResId, List<extra_keys> list) {
            super(layoutResId, list);
        }

        @Override
        public void convert(BaseViewHolder holder, extra_keys item) {
            holder.setText(R.id.tv_desc, item.desc + ":");
            EditText etValue = holder.getView(R.id.et_value);
            if (extraInputs.size() < extraKeys.size()) {
                extraInputs.add(etValue);
            }
        }
    }

    public DatiDetailBean detailBean;
    public int day ;
    public String apkUrl;

    public List<extra_keys> extraKeys = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        Log.i("testcad", "onresume");
        // On each return to the page with the app installed, download_btn becomes the open button.
        // Submit is shown if the install is already recorded here; otherwise the detail is
        // reloaded, which runs the install checks again.
        if (detailBean != null && ChannelUtils.isAppInstalled(detailBean.android_package)) { //每次打开应用都会执行这一条
            download_btn.setText(AppSettings.openAppLabel);
            download_btn.setEnabled(true);
            download_btn.setBackgroundResource(R.drawable.shape_download_yellow);
            if (isMeDown.equals("1")) {
                post_btn.setVisibility(View.VISIBLE);
            } else {
                presenter.initData(getId());
            }

        }
    }

    @Override
    public void onDestroy() {
        Log.i("testcad", "onDestroy");
        // The download is cancelled by apkUrl, which is set once the detail has loaded.
        if (detailBean != null) {
            DownloadManager.getInstance().cancel(apkUrl);
        }
        super.onDestroy();
        finish();
    }

    public final void showPermissionDialog() {
        boolean hasUsageAccess = ChannelUtils.hasUsageStatsAccess(this);
        if (!hasUsageAccess) {
            Log.i("testqx1", "false");
        }
        Log.i("testqx1", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        // 判断是否具有悬浮窗权限
        boolean hasOverlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ChannelUtils.hasOverlayPermission(this);
        Log.i("qxtest", "qx1访问记录=" + hasUsageAccess);
        Log.i("qxtest", "qx2悬浮窗=" + hasOverlay);
        PermissionDialogHelper.showCpaPermissionDialog(this, "权限获取失败",
                "\t\t获取手机识别码失败! 请按下面流程操作:  \n" +
                        "\t\t<font color=\"#FF4500\"><b>【</b>关闭限制广告跟踪<b>】</b></font>" +
                        "大部分手机是在: 设置-隐私-广告-限制广告跟踪" +
                        "  里面关闭", hasUsageAccess, hasOverlay);

    }

    /**
     * Only ruleStatus and the upload count decide the label.
     */
    @Override
    public void updataSubmitBtnText(){
        // A completed rule keeps its reward label. Otherwise the counter shows how many uploads
        // are needed, for example 2 gives "提交任务(0/2)", and a count of 0 shows the plain label.
        if(ruleStatus.equals("已完成")) return;
        if(countUploadNeeded()==0){
            post_btn.setText(submitBtnText);
        } else {
            post_btn.setText(submitBtnText + "(0/" + countUploadNeeded() + ")");
        }
    }

    /**
     * Counts screenshots whose is_need_upload value is non-empty; a null list counts as 0.
     */
    public final int countUploadNeeded(){
        if (screenshots==null) return 0;
        int cnt = 0;
        for (ScreenshotDetailBean.Screen_image screen_image : screenshots) {
            if (!TextUtils.isEmpty(screen_image.getIs_need_upload())) {
                cnt++;
            }
        }
        return cnt;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("qxtest", "onActivityResult-requestCode=" + requestCode);
        Log.i("qxtest", "onActivityResult-resultCode=" + resultCode);
        // An image-pick result is read only when it matches the request code of the pending
        // question row.
        if(pendingHolder!=null) {
            if (resultCode == RESULT_OK && requestCode==pendingHolder.requestCode) {
                //选择图片完成
                data.getStringArrayListExtra("select_result");
                List<String> paths = Matisse.obtainPathResult(data);

                String content = paths.get(0).toString();
            }
        }

        // This branch tests the result code, not the request code, for 1009 and needs the returned
        // data to read its "url" extra.
        if (data != null && resultCode == 1009) {
            startDownload(data.getStringExtra("url"));
        }
        // After returning from the usage-access (2001) or overlay (2002) settings, the permission
        // dialog is shown again only if that permission is now granted.
        if(requestCode==2001){//跳转访问记录权限
            Log.i("qxtest","-----------qx1访问记录回调=");
            if (ChannelUtils.hasUsageStatsAccess(this)) {
                Log.i("qxtest","-----------has1=");
                showPermissionDialog();
            }
        }
        if(requestCode==2002){//跳转悬浮窗权限
            Log.i("qxtest","-----------qx2悬浮窗回调=");
            if (ChannelUtils.hasOverlayPermission(this)) {
                Log.i("qxtest","-----------has2=");
                showPermissionDialog();
            }
        }
    }
}
