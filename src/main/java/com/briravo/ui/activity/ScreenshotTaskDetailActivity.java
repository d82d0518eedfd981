/*
 * Drives the detail screen of a trial-play task: the user claims ("robs") the task, gets and opens
 * the target app, picks screenshots and fills extra fields, and then submits for review and
 * reward. The presenter loads data and reports back through the ScreenshotDetailView callbacks,
 * chiefly showDataDetail, which fills shared state such as detailBean, isRob, needScreen,
 * taskStatus and day. onClick then reads that state to decide what each button does. A submit runs
 * in order: showAliOssBean compresses and uploads the chosen images, onSuccess gathers their URLs,
 * and once enough have arrived showDoubleCardForScreenshot leads to submitScreenshot. A non-null
 * dailyId from the launching intent switches many branches to the daily-task variant.
 */
package com.briravo.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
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
import androidx.core.content.ContextCompat;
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
import com.briravo.mvp.model.AliyunOssBean;
import com.briravo.mvp.model.CouponsBean;
import com.briravo.mvp.model.DoubleCardBean;
import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.model.ScreenshotDetailBean;
import com.briravo.mvp.presenter.ScreenshotDetailPresenter;
import com.briravo.mvp.view.ScreenshotDetailView;
import com.briravo.mvp.view.WatchVideoView;
import com.briravo.ui.customview.AutoHeightImageView;
import com.briravo.ui.customview.CountDownTextView;
import com.briravo.ui.customview.ExpandTextView;
import com.briravo.ui.customview.NoScrollview;
import com.briravo.ui.service.MyService;
import com.briravo.widget.KeyboardLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yancy.imageselector.ImageConfig;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import app.common.util.permission.PermissionRequest;
import app.core.AppSettings;
import app.image.PickerImageLoader;
import app.mvp.BaseActivity;
import app.network.download.DownloadInfo;
import app.network.download.DownloadListener2;
import app.network.download.DownloadManager;
import app.network.download.DownloadObserver;
import app.ui.adapter.ScreenshotRuleAdapter;
import app.util.ChannelUtils;
import app.util.ClickThrottle;
import app.util.DebugLog;
import app.util.DialogHelper;
import app.util.ProgressListener;
import app.util.RatingBarUtils;
import app.util.StatusBarUtils;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.util.UploadManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 截图任务详情界面
 */
public class ScreenshotTaskDetailActivity extends BaseActivity<ScreenshotDetailPresenter> implements ScreenshotDetailView, View.OnClickListener, ProgressListener, UploadManager.UploadCallback, WatchVideoView {

    @BindView(R.id.scrollView)
    public NoScrollview scrollView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.icon_iv)
    public ImageView icon_iv;
    @BindView(R.id.name_tv)
    public TextView name_tv;
    @BindView(R.id.rewards_tv)
    public TextView rewards_tv;
    @BindView(R.id.tv_tag)
    public TextView tv_tag;
    @BindView(R.id.task_remain_tv)
    public CountDownTextView task_remain_tv;
    @BindView(R.id.keyBoard)
    public KeyboardLayout keyBoard;
    @BindView(R.id.ratingbar)
    public RatingBar ratingBar;
    @BindView(R.id.recycleView)
    public RecyclerView recycleView;
    @BindView(R.id.recycleViewParm)
    public RecyclerView recycleViewParm;
    @BindView(R.id.download_btn)
    public TextView download_btn;
    @BindView(R.id.post_btn)
    public CountDownTextView post_btn;
    @BindView(R.id.layout_extra_param)
    public View layout_extra_param;
    @BindView(R.id.net_err_lay)
    public View net_err_lay;
    @BindView(R.id.success_lay)
    public View success_lay;
    @BindView(R.id.fail_btn)
    public View fail_btn;
    @BindView(R.id.layout_title_right)
    public TextView btn_head_layout_right;
    @BindView(R.id.linear_play_exp)
    public LinearLayout linear_play_exp;
    @BindView(R.id.linear_teaching)
    public FrameLayout linear_teaching;
    @BindView(R.id.layout_top)
    public LinearLayout layout_top;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.expandable_text)
    public ExpandTextView expandable_text;
    @BindView(R.id.loadingView)
    public View loadingView;
    @BindView(R.id.flBannerContainer)
    public LinearLayout bannerContainer;
    @BindView(R.id.tv_redownload)
    public TextView tv_redownload;

    @BindView(R.id.layout_container)
    public ViewGroup layout_container;

    /**
     * Adapter for the horizontal strip of per-day rules; it is rebuilt on every detail load with
     * the current day.
     */
    public ScreenshotRuleAdapter ruleAdapter;//步骤规则

    public String claimRewardText = "领取奖励";
    public String submitText = "提交任务";
    public String alertMsg = "今日24点前完成审核";
    /**
     * "0" until the presenter confirms this user's download was recorded (showIsDownSuccess sets
     * "1"); gates repeat install reports and the onResume behaviour.
     */
    public String isMeDown = "0";
    /**
     * 是否已抢任务
     */
    public String isRob = "1";
    /**
     * Teaching image URLs shown full-screen when linear_teaching is tapped; refilled from
     * screen_ad_process on each load.
     */
    public ArrayList<String> teachingImages = new ArrayList<>();
    /**
     * One entry per screenshot slot; showDataDetail refills it in place before buildImageList
     * inflates the slot views.
     */
    public List<ScreenshotDetailBean.Screen_image> screenImages = new ArrayList<>();
    /**
     * Slot holders keyed by slot index; LinkedHashMap keeps insertion order, so iterations and the
     * upload path list follow slot order.
     */
    public Map<Integer, ScreenshotItemHolder> imageHolders;
    /**
     * Slot that opened the picker; onActivityResult writes the chosen file into it only when the
     * result's request code matches this holder's.
     */
    public ScreenshotItemHolder pendingHolder;
    /**
     * Seconds of play required before a daily task may be submitted; replaced by the current
     * rule's play_time on load.
     */
    public long playTime = 60L;
    public String rewardPrice;
    /**
     * -1 means the launching intent gave no "play_time" extra, in which case showDataDetail tries
     * install_expire_time from the detail instead.
     */
    public long installExpireTime = -1L;
    //是否需要截图
    public String needScreen = "0";
    /**
     * Becomes "1" only after onDownloadClick launches the installed app, which the no-screenshot
     * submit path requires.
     */
    public String openedFlag = "0";

    public ExtraKeyAdapter extraKeyAdapter;
    /**
     * Comma-terminated list of uploaded image URLs, appended to by onSuccess and cleared before
     * each upload run.
     */
    public String successImageUrls = "";
    /**
     * Non-null when launched with a "daily_id" extra; selects the daily-task branches throughout.
     */
    public String dailyId = null;
    /**
     * Timestamp from the detail that playTime is measured against when a daily task is submitted.
     */
    public String startTime;
    public boolean inited = false;
    public boolean robClicked = false;
    public ImageConfig pickerConfig;
    /**
     * Upload credentials from the presenter, cached so a later submit can start an upload with
     * them.
     */
    public AliyunOssBean aliyunOssBean;
    public List<String> cancelTypes = new ArrayList<>();
    /**
     * Non-empty trimmed texts of the extra-parameter fields, rebuilt on each submit attempt.
     */
    public List<String> editValues = new ArrayList<>();
    public List<ScreenshotDetailBean.extra_keys> extraKeys = new ArrayList<>();
    public List<CouponsBean> coupons = new ArrayList<>();
    /**
     * EditText references collected by ExtraKeyAdapter.convert and read on submit.
     */
    public List<EditText> editTexts = new ArrayList<>();
    /**
     * Listens for the "mytopscanservice" action registered in initData; it only logs the
     * "sendtoactivity" extra.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("testservice", "receiver msg=" + intent.getStringExtra("sendtoactivity"));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_screenshot_detail;
    }

    @Override
    public String getTitleText() {
        return "试玩任务";
    }

    /**
     * Opens the screen for a task id; the new-task flag lets callers without an activity context
     * start it, and getId reads the id back from the "id" extra.
     */
    public static void start(Context context, String clickid) {
        Intent intent = new Intent(context, ScreenshotTaskDetailActivity.class);
        intent.putExtra("id", clickid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public ScreenshotDetailPresenter createPresenter() {
        return new ScreenshotDetailPresenter(this);
    }

    /**
     * 统计需要上传的张数
     */
    public final int countNeedUpload() {
        if (screenImages == null) return 0;
        int n = 0;
        for (ScreenshotDetailBean.Screen_image s : screenImages) {
            if (!TextUtils.isEmpty(s.getIs_need_upload())) n++;
        }
        return n;
    }

    /**
     * Clears and re-inflates one view per screenImages entry, binds its holder, swaps in the new
     * holder map and refreshes the submit label. It must run after screenImages is filled, and any
     * earlier selections are lost.
     */
    public final void buildImageList() {
        layout_container.removeAllViews();
        Map<Integer, ScreenshotItemHolder> map = new LinkedHashMap<>();
        for (int i = 0; i < screenImages.size(); i++) {
            ScreenshotItemHolder holder = new ScreenshotItemHolder();
            View view = View.inflate(this, R.layout.activity_upload_screenshot_list_item_lay, null);
            holder.initViews(view, this);
            holder.bind(i, screenImages.get(i));
            layout_container.addView(view);
            map.put(i, holder);
        }
        imageHolders = map;
        updataSubmitBtnText();
    }

    /**
     * View holder for one screenshot slot, tracking the sample image, the locally chosen file and
     * the add/delete controls.
     */
    public class ScreenshotItemHolder {
        public int requestCode;
        public int position;
        public ScreenshotDetailBean.Screen_image screenImage;
        public TextView serialText;
        public TextView guideText;
        public AutoHeightImageView sampleImage;
        public View addButton;
        public View chooseButton;
        public View deleteButton;
        public ImageView chosenImage;
        public RelativeLayout screenLayout;
        public RelativeLayout rootLayout;
        public String imagePath;
        public boolean hasImage;

        /**
         * Fills a slot from its data; index 0 shows "01". The sample image loads through a custom
         * target straight into sampleImage.
         */
        public void bind(int index, ScreenshotDetailBean.Screen_image si) {
            this.screenImage = si;
            this.position = index;
            serialText.setText("0" + (index + 1));
            guideText.setText(si.remark == null ? "" : Html.fromHtml(si.remark));
            Glide.with(getApplicationContext()).load(si.image).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    sampleImage.setImageDrawable(resource);
                }
            });
            // Sample-only slots hide the upload area and give the card a fixed 600px width,
            // centred with margins.
            if (TextUtils.isEmpty(si.getIs_need_upload())) {
                screenLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(30, 20, 30, 0);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.setLayoutParams(lp);
            } else {
                screenLayout.setVisibility(View.VISIBLE);
            }
            // Every slot's sample URL goes into the list so the preview can page across all
            // samples, starting at this slot.
            ArrayList<String> playList = new ArrayList<>();
            for (int i = 0; i < screenImages.size(); i++) {
                playList.add(screenImages.get(i).image);
            }
            sampleImage.setOnClickListener(v -> openPreview(playList, index, v));
            // Bind always starts the slot empty; hasImage stays false until a pick succeeds.
            addButton.setVisibility(View.VISIBLE);
            chooseButton.setBackgroundResource(R.mipmap.ic_addpic);
            updateDeleteVisibility();
        }

        /**
         * Finds the slot views and routes their clicks to the activity. The choose button stores
         * the holder under R.id.tag1 while the delete button and root use the plain tag, which
         * matches how onClick reads them back.
         */
        public void initViews(View view, View.OnClickListener listener) {
            chosenImage = view.findViewById(R.id.iv_chosen);
            sampleImage = view.findViewById(R.id.iv_sample);
            rootLayout = view.findViewById(R.id.rl1);
            serialText = view.findViewById(R.id.tv_serial_number);
            guideText = view.findViewById(R.id.tv_guide);
            chooseButton = view.findViewById(R.id.layout_choose_pic);
            deleteButton = view.findViewById(R.id.delete_iv);
            addButton = view.findViewById(R.id.btn_add_screenshot);
            chooseButton.setOnClickListener(listener);
            chooseButton.setTag(R.id.tag1, this);
            deleteButton.setOnClickListener(listener);
            deleteButton.setTag(this);
            screenLayout = view.findViewById(R.id.relay_screen);
            view.setTag(this);
            view.setOnClickListener(listener);
        }

        public void updateDeleteVisibility() {
            deleteButton.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        }

        /**
         * Shows the locally chosen imagePath in the slot and marks it filled; nothing is sent to
         * the network here. A null path resets the slot, shows an error toast and returns false so
         * the caller skips the label refresh.
         */
        public boolean applyUploaded() {
            if (imagePath != null) {
                hasImage = true;
                Glide.with(MyApplication.getInstance().getContext()).load(imagePath).into(chosenImage);
                chooseButton.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                addButton.setVisibility(View.GONE);
                updateDeleteVisibility();
                return true;
            }
            reset();
            ToastUtils.showShort("图片解析错误,请选择正确图片文件");
            return false;
        }

        /**
         * Empties the slot; with hasImage false, getLocalImagePaths skips it and the submit
         * counter drops by one.
         */
        public void reset() {
            hasImage = false;
            imagePath = "";
            chosenImage.setImageDrawable(null);
            addButton.setVisibility(View.VISIBLE);
            chooseButton.setBackgroundResource(R.mipmap.ic_addpic);
            updateDeleteVisibility();
        }

        private void openPreview(ArrayList<String> urls, int position, View sharedImage) {
            PicturesActivity.start(ScreenshotTaskDetailActivity.this, urls, position, sampleImage);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Rewrites the submit label with picked vs required counts, e.g. 2 of 3 slots filled gives
     * "提交任务(2/3)". With no required uploads it shows the plain text, and once the task is "已完成"
     * the label is left alone because it shows the claim text.
     */
    @Override
    public void updataSubmitBtnText() {
        int currentNumber = 0;
        if (imageHolders != null) {
            for (Map.Entry<Integer, ScreenshotItemHolder> entry : imageHolders.entrySet()) {
                ScreenshotItemHolder selected = entry.getValue();
                if (selected.hasImage) currentNumber++;
            }
        }
        if (taskStatus.equals("已完成")) {
            return;
        }
        if (countNeedUpload() == 0) {
            post_btn.setText(submitText);
        } else {
            post_btn.setText(submitText + "(" + currentNumber + "/" + countNeedUpload() + ")");
        }
    }

    /**
     * One-time setup: insets, listeners and layout managers, intent extras and receiver
     * registration, then three presenter requests for cancel reasons, task detail and upload
     * credentials.
     */
    @Override
    public void initData() {
        StatusBarUtils.addStatusBarPadding(this, toolbar);
        StatusBarUtils.addStatusBarMargin(this, layout_top);
        RatingBarUtils.adjustStarSize(ratingBar);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        expandable_text.setIsSelectable(true);

        tv_redownload.setText(Html.fromHtml("<u>安装异常，重新下载?</u>"));

        btn_head_layout_right.setOnClickListener(this);
        fail_btn.setOnClickListener(this);
        tv_redownload.setOnClickListener(this);

        btn_head_layout_right.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(layoutManager);

        LinearLayoutManager parmLayoutManager = new LinearLayoutManager(this);
        recycleViewParm.setLayoutManager(parmLayoutManager);
        // The adapter is handed the extraKeys list itself, so showDataDetail updates that list in
        // place rather than replacing it.
        extraKeyAdapter = new ScreenshotTaskDetailActivity.ExtraKeyAdapter(R.layout.adapter_screenshot_detail_parm_layout, extraKeys);
        recycleViewParm.setAdapter(extraKeyAdapter);
        // A caller-supplied countdown length overrides the one in the task detail.
        installExpireTime = getIntent().getLongExtra("play_time", -1);
        dailyId = getIntent().getStringExtra("daily_id");

        // From Android O the receiver is registered with the not-exported flag, limiting it to
        // broadcasts from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, new IntentFilter("mytopscanservice"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("mytopscanservice"));
        }
        // Cancel reasons are fetched up front so the give-up dialog usually has options ready.
        presenter.cancelType();
        presenter.initData(getId());
        presenter.getAliOss();
        // When the soft keyboard opens, the scroll to the bottom is posted so it runs after
        // relayout and keeps the extra-parameter inputs visible.
        keyBoard.setKeyboardLayoutListener((isShow, keyboardHeight) -> {
            if (isShow)
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
        });
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        // A downward scroll of more than 15px switches the toolbar to white with dark icons and
        // text; reaching the top restores the transparent look.
        scrollView.setOnScrollChangeListener(new NoScrollview.ScrollListener() {
            @Override
            public void onScrollChanged2(int l, int t, int oldl, int oldt) {
                if (oldt < t && t - oldt > 15) {
                    toolbar.setBackgroundResource(R.color.white);
                    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                    titleView.setTextColor(getResources().getColor(R.color.black));
                    btn_head_layout_right.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onTopReached() {
                toolbar.setBackgroundResource(R.color.transparent);
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                titleView.setTextColor(getResources().getColor(R.color.white));
                btn_head_layout_right.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onBottomReached() {
            }
        });
    }

    /**
     * Pull-to-refresh reloads the detail; showDataDetail ends the refresh animation.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        presenter.initData(getId());
    }

    /**
     * Central click dispatch for the toolbar action, the buttons and every slot's choose/delete
     * controls, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Give-up action. Daily tasks use a fixed dialog; other tasks need the cancel reasons,
            // so if none are loaded yet it requests them and the user must tap again.
            case R.id.layout_title_right:
                if (dailyId != null) {
                    DialogHelper.showCancelTaskDialog(this, "当前任务比较简单\n建议试玩高额任务", "继续试玩", "坚持放弃", presenter, dailyId);
                } else {
                    if (cancelTypes.size() == 0) {
                        presenter.cancelType();
                        return;
                    }
                    DialogHelper.showCancelScreenshotDialog(this, cancelTypes, this);
                }
                break;
            case R.id.download_btn:
                onDownloadClick();
                break;
            // Retry for a failed install: H5 and QR deliveries reopen their flows, while an APK
            // delivery removes the tracked download and starts a new one, but only if a download
            // task was recorded.
            case R.id.tv_redownload:
                if (ClickThrottle.checkShortInterval()) return;
                if (detailBean.isH5Url()) {
                    startActivityForResult(WebviewActivity.newIntent(ScreenshotTaskDetailActivity.this, detailBean.title, detailBean.h5_url, "normaltype"), 1009);
                } else if (detailBean.isQRcode()) {
                    DialogHelper.showScreenCodeDialog(this, detailBean.title, detailBean.sub_name, detailBean.app_image, detailBean.small_program_image);
                } else if (detailBean.isApkUrl()) {
                    if (downloadTask != null) {
                        DownloadManager.getInstance().remove(downloadTask);
                        startDownload(apkUrl);
                    }
                }
                break;
            // Submit. needScreen "0" runs the open-app checks; otherwise install/open checks,
            // field validation, then the image upload.
            case R.id.post_btn:
                if (ClickThrottle.checkShortInterval()) return;
                //是否需要截图
                if (needScreen.equals("0")) {
                    // Without having opened the app here, the toast tells the user whether to
                    // install it first or only to open it.
                    if (openedFlag.equals("0")) {
                        if (!ChannelUtils.isAppInstalled(detailBean.android_package)) {
                            ToastUtils.showShort("请先安装应用");
                        } else {
                            ToastUtils.showShort("打开应用后即可提交任务");
                        }
                        return;
                    }
                    if (dailyId != null) {
                        // 日常任务
                        if (taskStatus.equals("已完成")) {
                            showDoubleCardDialog(DAILY_TYPE);
                        } else {
                            // Elapsed seconds since startTime are compared with playTime; e.g.
                            // playTime 300 and 130 elapsed gives (170/60)+1 = 3 minutes in the
                            // toast.
                            if (TimeUtils.secondsSince(startTime) >= playTime) {
                                presenter.appInstallbyDailyId(dailyId);
                            } else {
                                ToastUtils.showShort("请试玩" + (((playTime - TimeUtils.secondsSince(startTime)) / 60) + 1) + "分钟后再来提交");
                            }
                        }
                    } else {
                        showDoubleCardDialog(COMMON_TYPE);
                    }
                } else {
                    if (detailBean.isNeedInstall()) {
                        if (!ChannelUtils.isAppInstalled(detailBean.android_package)) {
                            ToastUtils.showShort("请先安装应用");
                            return;
                        }
                        if (openedFlag.equals("0")) {
                            ToastUtils.showShort("请先打开应用再提交");
                            return;
                        }
                    }
                    // Blank fields are dropped, so any empty input leaves editValues shorter than
                    // extraKeys and blocks the submit.
                    editValues.clear();
                    for (EditText editText : editTexts) {
                        String value = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(value))
                            editValues.add(value);
                    }
                    // 检查要填的参数是否填写完成
                    if (editValues.size() < extraKeys.size()) {
                        ToastUtils.showShort("请填写完所有信息");
                        return;
                    }
                    // With enough picked images, submitting tells showAliOssBean to show the
                    // loading indicator before it compresses and uploads with the cached
                    // credentials.
                    if (getLocalImagePaths().size() >= countNeedUpload()) {
                        submitting = true;
                        showAliOssBean(aliyunOssBean);
                    } else {
                        ToastUtils.showShort("请先选择完截图");
                    }
                }

                break;
            case R.id.fail_btn:
                presenter.initData(getId());
                break;
            case R.id.layout_choose_pic:
                // Picking is refused while an install-required app is missing; the post button is
                // shown so the user sees the next step.
                if (detailBean.isNeedInstall() && !ChannelUtils.isAppInstalled(detailBean.android_package)) {
                    post_btn.setVisibility(View.VISIBLE);
                    ToastUtils.showShort("请先安装打开应用再进行提交");
                    return;
                }
                ScreenshotItemHolder chooser = (ScreenshotItemHolder) v.getTag(R.id.tag1);
                // A filled slot ignores the tap; it must be cleared with its delete button first.
                if (!chooser.hasImage) showPicker(chooser);
                break;
            case R.id.linear_teaching:
                PicturesActivity.start(this, teachingImages, 0, linear_teaching);
                break;
            case R.id.iv_kefu:  // 联系客服
                DialogHelper.showContactOfficialDialog(this);
                break;
            case R.id.delete_iv:
                ((ScreenshotItemHolder) v.getTag()).reset();
                updataSubmitBtnText();
                break;
        }
    }

    // 下载，打开应用
    public final void onDownloadClick() {
        if (ClickThrottle.checkShortInterval()) return;
        if (isRob.equals("1")) {
            // 抢任务
            if (TextUtils.isEmpty(dailyId)) {
                presenter.robScreenshotTask(getId());
                robClicked = true;
            }
        } else {
            if (ChannelUtils.isAppInstalled(detailBean.android_package)) {
                ChannelUtils.openApp(ScreenshotTaskDetailActivity.this, detailBean.android_package);
                ContextCompat.startForegroundService(this, new Intent(this, MyService.class).putExtra("pkg", detailBean.android_package));
                // Marks the app as opened so the no-screenshot submit path will proceed.
                openedFlag = "1";
                presenter.openTask(getId());
                if (needScreen.equals("0")) {
                    if (taskStatus.equals("已完成")) {
                        post_btn.setText(claimRewardText);
                        post_btn.setBackgroundResource(R.drawable.shape_post_yellow_bg);
                        post_btn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (detailBean.isH5Url()) {
                    startActivityForResult(WebviewActivity.newIntent(ScreenshotTaskDetailActivity.this, detailBean.title, detailBean.h5_url, "normaltype"), 1009);
                } else if (detailBean.isQRcode()) {
                    DialogHelper.showScreenCodeDialog(this, detailBean.title, detailBean.sub_name, detailBean.app_image, detailBean.small_program_image);
                } else if (detailBean.isApkUrl()) {
                    startDownload(detailBean.android_url);
                }
            }
        }

    }

    /**
     * Runs after each detail load via refreshState. An unclaimed non-daily task is robbed
     * automatically. Otherwise it starts the countdown on day 1 of an unfinished task, shows the
     * QR dialog for QR deliveries, and shows the post button unless an install-required app is
     * still missing.
     */
    public final void autoRob() {
        Log.i("qxtest", "****autoRob****is_rob=" + isRob);
        if (isRob.equals("1")) {
            Log.i("qxtest", "is_rob=1");
            if (dailyId == null) {
                presenter.robScreenshotTask(getId());
            }
        } else {
            Log.i("qxtest", "is_rob不=1");
            if (detailBean.getDay() == 1 && !taskStatus.equals("已完成")) {
                task_remain_tv.startCountDown(installExpireTime, this);
            }
            if (detailBean.isQRcode()) {
                DialogHelper.showScreenCodeDialog(this, detailBean.title, detailBean.sub_name, detailBean.app_image, detailBean.small_program_image);
            }
            if (detailBean.isNeedInstall()) {//判断显示需要安装按钮
                if (ChannelUtils.isAppInstalled(detailBean.android_package)) {
                    download_btn.setText(AppSettings.openAppLabel);
                } else {
                    return;
                }
            }
            post_btn.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshState() {
        autoRob();
    }

    /**
     * Task id passed to start() under the "id" extra.
     */
    @Override
    public String getId() {
        return getIntent().getExtras().getString("id");
    }

    /**
     * Paths of filled slots in slot order; used for the duplicate check on pick, the submit-count
     * check and the upload list.
     */
    @Override
    public ArrayList<String> getLocalImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (imageHolders != null) {
            for (Map.Entry<Integer, ScreenshotItemHolder> entry : imageHolders.entrySet()) {
                ScreenshotItemHolder holder = entry.getValue();
                if (holder.hasImage) {
                    paths.add(holder.imagePath);
                }
            }
        }
        return paths;
    }

    /**
     * Type keys that showDoubleCardDialog uses to choose the submit call.
     */
    public static String SCREENSHOT_TYPE = "screenshot";
    public static String DAILY_TYPE = "daily";
    public static String COMMON_TYPE = "common";

    private void showDoubleCardForScreenshot() {
        showDoubleCardDialog(SCREENSHOT_TYPE);
    }

    /**
     * Binds each extra parameter row as "desc:" with an input. An input is kept only while fewer
     * than extraKeys.size() are held, so the list is capped at one per key in binding order.
     */
    public class ExtraKeyAdapter extends BaseQuickAdapter<ScreenshotDetailBean.extra_keys, BaseViewHolder> {

        public ExtraKeyAdapter(int layoutResId, List<ScreenshotDetailBean.extra_keys> data) {
            super(layoutResId, data);

        }

        @Override
        public void convert(BaseViewHolder helper, ScreenshotDetailBean.extra_keys extra_keys) {
            helper.setText(R.id.tv_desc, extra_keys.desc + ":");
            EditText et_value = helper.getView(R.id.et_value);
            if (editTexts.size() < extraKeys.size()) {
                editTexts.add(et_value);
            }
        }
    }

    /**
     * Builds the non-cancelable success dialog. tv_ok counts down 3 seconds, showing only the last
     * character of TimeUtils.formatDuration's text as the seconds, and tapping it dismisses the
     * dialog and finishes the activity. confirmButton is kept in a field so gdtSuccess and
     * watchVideoSuccess can switch it to the expedited-review state.
     */
    public final void showSuccessDialog(String alertMsg) {
        final AlertDialog dialog = DialogHelper.createDialog(this);
        View view = DialogHelper.inflateDialogView(this, dialog, R.layout.dialog_upload_screenshot_success_urgent);
        confirmButton = view.findViewById(R.id.btn_commit);
        TextView tv1 = view.findViewById(R.id.tv1);
        FrameLayout flBannerContainer = view.findViewById(R.id.flBannerContainer);
        CountDownTextView tv_ok = view.findViewById(R.id.tv_ok);

        // Hides the banner container when the dialog goes away.
        dialog.setOnDismissListener(dialog1 -> flBannerContainer.setVisibility(View.GONE));

        tv1.setText(alertMsg);
        confirmButton.setOnClickListener(v -> {
        });
        tv_ok.startCountDown(3, new ProgressListener() {
            @Override
            public void onProgress(int currentTime) {
                String s = TimeUtils.formatDuration(currentTime);
                if (tv_ok != null) {
                    tv_ok.setText("好哒，我知道了~(" + s.substring(s.length() - 1) + "s)");
                }
            }

            @Override
            public void onFinish() {
                if (tv_ok != null) {
                    tv_ok.setText("好哒，我知道了~");
                }
            }
        });
        tv_ok.setOnClickListener(v -> onSuccessDialogConfirm(dialog, v));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void onSuccessDialogConfirm(AlertDialog dialog, View v) {
        DialogHelper.dismissDialog(ScreenshotTaskDetailActivity.this, dialog);
        finish();
    }

    /**
     * Confirm button of the latest success dialog; null until showSuccessDialog has run, which the
     * callbacks below check.
     */
    public TextView confirmButton;

    /**
     * Switches the dialog button to its disabled "expedited review" look.
     */
    @Override
    public void gdtSuccess() {
        if (confirmButton != null) {
            confirmButton.setText("任务加急审核中");
            confirmButton.setBackgroundResource(R.drawable.shape_dialog_screenshot_bt_un_bg);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * After the server accepts the submission, the task countdown stops and the success dialog
     * shows the alert_msg from the detail.
     */
    @Override
    public void uploadSuccess() {
        task_remain_tv.cancelCountDown();
        showSuccessDialog(alertMsg);
    }

    /**
     * Drops the trailing comma and stores the result back, e.g. "a,b," becomes "a,b"; a second
     * call returns it unchanged.
     */
    @Override
    public String getSuccessImageUrl() {
        if (!TextUtils.isEmpty(successImageUrls) && successImageUrls.endsWith(",")) {
            successImageUrls = successImageUrls.substring(0, successImageUrls.length() - 1);
        }
        return successImageUrls;
    }

    @Override
    public String getRuleid() {
        return detailBean.getRuleId();
    }

    /**
     * Called per image by the uploader; the loading indicator is hidden once an image reports
     * progress equal to its total.
     */
    @Override
    public void onProgress(int currentPosition, long progress, long total) {
        DebugLog.debug("正在上传第" + (currentPosition + 1) + "张图片");
        if (progress >= total) presenter.hideLoading();
    }

    /**
     * Collects each uploaded URL and triggers the submit once the count matches. E.g. needing 2:
     * after "u1," split gives 1, after "u1,u2," it gives 2 because split drops the trailing empty
     * piece. The submit is moved to the main thread with runOnUiThread.
     */
    @Override
    public void onSuccess(int currentPosition, String name, String url) {
        successImageUrls += url + ",";
        if (successImageUrls.split("\\,").length == countNeedUpload()) {
            runOnUiThread(() -> showDoubleCardForScreenshot());
        }
    }

    @Override
    public void onFailure(int currentPosition) {
        ToastUtils.showShort("上传第" + (currentPosition + 1) + "张图片时发生错误");
    }

    /**
     * Rob failures are told apart by message text. "Already claimed" flips isRob so the next tap
     * opens or downloads the app instead of robbing again.
     */
    @Override
    public void showRobFaild(String msg) {
        if (msg.contains("抢完")) {
            DialogHelper.showTaskFailedDialog(this, "温馨提示", "该任务已被抢完，去看看其他任务吧", true);
        }
        if (msg.equals("任务已经领取")) {
            isRob = "0";
        }
        if (msg.equals("还有待完成的试玩任务")) {
            // The indefinite snackbar stays until its action sends the user to MainActivity to
            // finish the other task.
            Snackbar.make(download_btn, "还有待完成的试玩任务", Snackbar.LENGTH_INDEFINITE)
                    .setAction("去完成", this::goToTaskCenter)
                    .setActionTextColor(MyApplication.getInstance().getResources().getColor(R.color.white))
                    .show();
        }
    }

    /**
     * After a successful rob, the dialog variant is picked (open-only beats the install flags),
     * the countdown starts, the task is marked claimed, the give-up action appears, and
     * handleInstall begins the download and install steps.
     */
    @Override
    public void showRobSuccess() {
        String screenshotType = detailBean.isNeedInstall() ? "need_install" : "unneed_install";
        if (needScreen.equals("0")) {
            // 无需截图
            screenshotType = "onlyopen";
        }

        DialogHelper.showRobScreenshotSuccessDialog(this, detailBean, screenshotType);
        task_remain_tv.startCountDown(installExpireTime, this);
        isRob = "0";

        btn_head_layout_right.setVisibility(View.VISIBLE);
        handleInstall();
    }

    @Override
    public void showTaskSuccess(String reward_text) {
        DialogHelper.showScreenshotRewardDialog(this, "温馨提示：请不要卸载<font color=\"#f4551e\">" + detailBean.title + ",30日</font>内还会获得<font color=\"#f4551e\">" + detailBean.title + "</font>的赚钱任务", reward_text);
    }

    /**
     * Marks the task completed, so the claim label stays and updataSubmitBtnText no longer
     * overwrites it.
     */
    @Override
    public void downloadSuccess() {
        post_btn.setText(claimRewardText);
        post_btn.setBackgroundResource(R.drawable.shape_post_yellow_bg);
        taskStatus = "已完成";
    }

    @Override
    public void downloadSuccess(int progress) {
    }

    @Override
    public void showIsDownSuccess() {
        isMeDown = "1";
    }

    /**
     * Closes non-daily screens once the server records the download, unless the app was found
     * installed via another platform.
     */
    @Override
    public void showHasDownSuccess() {
        if (TextUtils.isEmpty(dailyId) && !hasDownInOther) {
            finish();
        }
    }

    //任务时间结束
    @Override
    public void showTaskNoTime() {
        hasDownInOther = false;
        if (TextUtils.isEmpty(dailyId)) {
            presenter.cancelScreenshotTask(getId(), "3", "未在规定时间内完成任务");
        }
    }

    /**
     * The three layout methods keep exactly one of the loading view, the error view and the
     * content visible.
     */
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

    @Override
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        smartRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess() {

    }

    /**
     * Null until the first detail load; click and resume paths read it after that.
     */
    public ScreenshotDetailBean detailBean;
    /**
     * apkUrl is kept for the redownload action and for cancelling in onDestroy. taskStatus starts
     * empty so its equals checks work before any load.
     */
    public String apkUrl, taskStatus = "";

    /**
     * Applies a loaded detail to every part of the screen and sets the task state that the click
     * handlers depend on. A null detail only ends the refresh. For non-daily tasks in a status
     * other than in-progress or re-upload, it disables the download button and returns before
     * building the slots.
     */
    @Override
    public void showDataDetail(ScreenshotDetailBean detailBean) {
        smartRefreshLayout.finishRefresh();
        if (detailBean == null) return;
        this.detailBean = detailBean;
        apkUrl = detailBean.android_url;
        if (detailBean.isNeedInstall()) {//判断显示需要安装按钮
            if (!ChannelUtils.isAppInstalled(detailBean.android_package)) {
                tv_redownload.setVisibility(View.VISIBLE);
            }
        } else {
            tv_redownload.setVisibility(View.INVISIBLE);
        }
        // Daily tasks time play from user_start_at, other tasks from daily_created_at.
        startTime = dailyId != null ? detailBean.user_start_at : detailBean.daily_created_at;

        // 额外参数
        List<ScreenshotDetailBean.extra_keys> extra_keyList = detailBean.extra_keys;
        // The adapter's own list is cleared and refilled so notifyDataSetChanged sees the new
        // keys; an empty key list leaves the previous keys and the section state as they were.
        if (extra_keyList != null && extra_keyList.size() > 0) {
            layout_extra_param.setVisibility(View.VISIBLE);
            extraKeys.clear();
            extraKeys.addAll(detailBean.extra_keys);
            extraKeyAdapter.notifyDataSetChanged();
        }

        Glide.with(getApplicationContext()).load(detailBean.app_image).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(icon_iv);
        name_tv.setText(detailBean.title);
        rewards_tv.setText(detailBean.price + "元");
        // For daily tasks with several rules the shown reward is price + sampleRate × (rules − 1);
        // e.g. "1.00", rate 0.5 and 3 rules give "2.00元".
        if (dailyId != null) {
            if (detailBean.rule.size() > 1) {
                double rewardPrice = Double.parseDouble(detailBean.price) + AppSettings.sampleRate * (detailBean.rule.size() - 1);
                DecimalFormat df = new DecimalFormat("#0.00");
                rewards_tv.setText(df.format(rewardPrice) + "元");
            }
        }
        if (!TextUtils.isEmpty(detailBean.screen_desc) && TextUtils.isEmpty(dailyId))
            expandable_text.setText(detailBean.screen_desc);
        else linear_play_exp.setVisibility(View.GONE);
        alertMsg = detailBean.alert_msg;
        isMeDown = detailBean.is_me_down;
        // day is 1-based, so the current rule is rule.get(day - 1); day 1 reads the first rule.
        day = detailBean.getDay();
        ruleAdapter = new ScreenshotRuleAdapter(R.layout.adapter_screenshot_rule, detailBean.rule, day);
        recycleView.setAdapter(ruleAdapter);


        // The rule strip is shown only when there are at least two rules.
        if (detailBean.rule == null || detailBean.rule.size() == 0 || detailBean.rule.size() == 1)
            recycleView.setVisibility(View.GONE);
        if (detailBean.screen_ad_process == null || detailBean.screen_ad_process.size() == 0)
            linear_teaching.setVisibility(View.GONE);
        else {
            teachingImages.clear();
            for (int i = 0; i < detailBean.screen_ad_process.size(); i++) {
                teachingImages.add(detailBean.screen_ad_process.get(i).image);
            }
        }

        // Falls back to the detail's expiry time when the intent gave none; an unparsable value
        // leaves -1.
        if (installExpireTime == -1) {
            try {
                installExpireTime = Long.parseLong(detailBean.install_expire_time);
            } catch (Exception e) {
            }
        }
        playTime = Long.parseLong(detailBean.rule.get(day - 1).play_time);
        rewardPrice = detailBean.rule.get(day - 1).reward_price;
        taskStatus = detailBean.rule.get(day - 1).status;

        // 重新上传状态无优惠券
        if (!taskStatus.equals("重新上传"))
            presenter.getDoubleCard(getId());

        if (dailyId == null) {
            isRob = detailBean.is_rob;
            // is_sign "0" on the current rule means screenshots are required.
            if (detailBean.rule.get(day - 1).is_sign.equals("0")) {
                needScreen = "1";
            } else {
                needScreen = "0";
            }

            btn_head_layout_right.setVisibility((detailBean.is_rob.equals("0")) ? View.VISIBLE : View.GONE);
            if (!"进行中".equals(taskStatus) && !taskStatus.equals("重新上传")) {
                download_btn.setText(taskStatus);
                download_btn.setBackgroundResource(R.drawable.shape_btn_gray);
                download_btn.setEnabled(false);
                return;
            }
        } else {

            // Daily tasks take need_screen straight from the current rule. Not-started or
            // not-accepted counts as unclaimed; an accepted task whose download is not yet
            // recorded reports download and install to the server.
            needScreen = detailBean.rule.get(day - 1).need_screen;

            if (taskStatus.equals("未开始") || taskStatus.equals("未接受")) {
                isRob = "1";
                btn_head_layout_right.setVisibility(View.GONE);
            } else {
                btn_head_layout_right.setVisibility(View.VISIBLE);
                isRob = "0";
                if (taskStatus.equals("已完成")) {
                    post_btn.setText(claimRewardText);
                    post_btn.setBackgroundResource(R.drawable.shape_post_yellow_bg);

                } else if (taskStatus.equals("已接受")) {
                    if (isMeDown.equals("0")) {
                        presenter.isDownTask(getId());
                        presenter.adInstall(getId());
                        presenter.appInstall(detailBean.title, detailBean.android_package);
                    }

                }
            }
        }

        // If the app is already installed before this user's download was recorded, the install is
        // reported as coming from another platform and a failure dialog is shown. Otherwise the
        // remaining task count is shown.
        if (isMeDown.equals("0") && ChannelUtils.isAppInstalled(detailBean.android_package)) {
            presenter.appHasDownInOther(getId());
            hasDownInOther = true;
            DialogHelper.showTaskFailedDialog(this, "任务失败", "您已通过其他平台安装此应用，将无法获得奖励", true);
        } else
            task_remain_tv.setText(Html.fromHtml("任务剩余<font color= #F64C0F>" + detailBean.task_count + "</font>份"));
        screenImages.clear();
        screenImages.addAll(detailBean.screen_image);
        if (needScreen.equals("0")) {
            if (taskStatus.equals("已完成")) {
                post_btn.setText(claimRewardText);
                post_btn.setBackgroundResource(R.drawable.shape_post_yellow_bg);
                post_btn.setVisibility(View.VISIBLE);
            }
        }

        // Slots are built only after needScreen and taskStatus are set, because the submit label
        // depends on them.
        buildImageList();

        if (dailyId != null) {
            post_btn.setVisibility(View.VISIBLE);
            handleInstall();
        }

        // Claim state is settled last, so autoRob sees the freshly loaded isRob and taskStatus.
        refreshState();
    }


    /**
     * With an empty coupon list, routes to the submit for the given type: screenshots, daily or
     * common. An unknown type does nothing.
     */
    @Override
    public void showDoubleCardDialog(String doubleCardType) {
        if (coupons != null && coupons.size() != 0) {
            return;
        } else {
            if (doubleCardType.equals(SCREENSHOT_TYPE)) {
                submitScreenshot("", "");
            } else if (doubleCardType.equals(DAILY_TYPE)) {
                submitDaily("", "", rewardPrice);
            } else if (doubleCardType.equals(COMMON_TYPE)) {
                submitCommon("", "", rewardPrice);
            } else {
                return;
            }
        }
    }

    /**
     * 各种安装和打开检测
     */
    public final void handleInstall() {
        if (isMeDown.equals("0")) {
            presenter.isDownTask(getId());
            presenter.adInstall(getId());
            presenter.appInstall(detailBean.title, detailBean.android_package);
        }
        if (!detailBean.isNeedInstall()) {//判断显示需要安装按钮
            post_btn.setVisibility(View.VISIBLE);
        } else {
            if (ChannelUtils.isAppInstalled(detailBean.android_package)) {
                download_btn.setText(AppSettings.openAppLabel);
            } else {
                if (detailBean.isApkUrl()) {
                    startDownload(detailBean.android_url);
                }
            }
        }
    }


    /**
     * Reasons of type 1 or 2 set cancelTaskFlag so that showCancelSuccess shows a dialog instead
     * of finishing. The type is sent to the server as a string.
     */
    @Override
    public void showCancelTaskByReason(int type, String reason) {
        cancelTaskFlag = false;
        if (type == 1 || type == 2) {
            cancelTaskFlag = true;
        }
        presenter.cancelScreenshotTask(getId(), "" + type, reason);
    }

    /**
     * Finishes the screen after cancellation unless a dialog was requested or the app was
     * installed through another platform.
     */
    @Override
    public void showCancelSuccess() {
        if (cancelTaskFlag) {
            DialogHelper.showTaskFailedDialog(this, "温馨提示", "放弃成功，赶紧去体验其他任务吧~", true);

        } else {
            if (!hasDownInOther) finish();
        }
    }

    /**
     * After returning, for example from an installer, an installed app relabels the button. If the
     * user's download is already recorded the post button appears; otherwise the detail is
     * reloaded so the server can record it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (detailBean != null) {

            if (ChannelUtils.isAppInstalled(detailBean.android_package)) {
                download_btn.setText(AppSettings.openAppLabel);
                if (isMeDown.equals("1")) {
                    post_btn.setVisibility(View.VISIBLE);
                } else {
                    presenter.initData(getId());
                }

            }
        }
    }

    /**
     * Handles the picker result, the WebView download hand-off and the return from the two
     * permission settings pages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("qxtest", "onActivityResult-requestCode=" + requestCode);
        Log.i("qxtest", "onActivityResult-resultCode=" + resultCode);

        if (pendingHolder != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == pendingHolder.requestCode) {
                    // Only the first Matisse path is used, since the picker allows one image. A
                    // path already used in another slot is rejected before it is stored.
                    List<String> mSelected = data.getStringArrayListExtra("select_result");
                    List<String> pathList = Matisse.obtainPathResult(data);
                    String name = pathList.get(0).toString();
                    List<String> paths = getLocalImagePaths();
                    for (String p : paths) {
                        if (name.equals(p)) {
                            ToastUtils.showLong("该图片已选择");
                            return;
                        }
                    }
                    pendingHolder.imagePath = name;
                    if (pendingHolder.imagePath != null) {
                        if (pendingHolder.applyUploaded())
                            updataSubmitBtnText();
                    } else {
                        ToastUtils.showShort("获取图片路径失败");
                    }
                }
            }
        }
        // A result code of 1009 carries an APK URL from the WebView page, which is then downloaded
        // here.
        if (data != null && resultCode == 1009)
            startDownload(data.getStringExtra("url"));

        // Returning from usage-access or overlay settings re-runs autoRob only when the permission
        // is now granted.
        if (requestCode == 2001) {
            Log.i("qxtest", "-----------qx1访问记录回调=");
            if (ChannelUtils.hasUsageStatsAccess(this)) {
                Log.i("qxtest", "-----------has1=");
                refreshState();
            }
        }

        if (requestCode == 2002) {
            Log.i("qxtest", "-----------qx2悬浮窗回调=");
            if (ChannelUtils.hasOverlayPermission(this)) {
                Log.i("qxtest", "-----------has2=");
                refreshState();
            }
        }

    }

    /**
     * Latest download record from the observer; the redownload action needs it to remove the old
     * download.
     */
    public DownloadInfo downloadTask;

    /**
     * Starts the APK download with an observer bound to download_btn and keeps the record from
     * onInfoUpdate. The button is disabled so repeat taps cannot queue the same download again.
     */
    @Override
    public void startDownload(String url) {
        DownloadManager.getInstance().download(url, new DownloadObserver().setTextView(download_btn).setListener(new DownloadListener2() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete(String path) {
            }

            @Override
            public void onInfoUpdate(DownloadInfo obj) {
                downloadTask = obj;
            }
        }));
        download_btn.setEnabled(false);
    }

    /**
     * Set when the app was found installed via another platform; it stops showHasDownSuccess and
     * showCancelSuccess from closing the screen.
     */
    public boolean hasDownInOther = false;
    /**
     * Set for cancel reasons 1 and 2, so showCancelSuccess shows a dialog instead of finishing.
     */
    public boolean cancelTaskFlag = false;

    // 动态权限申请回调
    private void openGallery(Boolean granted) {
        if (granted) {
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP))
                    .theme(R.style.Matisse_Zhihu)
                    .countable(false)
                    .maxSelectable(1)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .imageEngine(new GlideEngine())
                    .forResult(pendingHolder.requestCode);
        } else {
            ToastUtils.showShort("程序存储权限被拒绝，无法打开相册 ");
        }
    }


    /**
     * pendingHolder is set before the permission request so the asynchronous grant and the later
     * activity result both target this slot.
     */
    public final void showPicker(ScreenshotItemHolder selected) {
        pendingHolder = selected;
        pickerConfig = new ImageConfig.Builder(new PickerImageLoader())
                .steepToolBarColor(getResources().getColor(R.color.public_orange))
                .titleBgColor(getResources().getColor(R.color.public_orange))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .singleSelect()
                .requestCode(selected.requestCode).build();
        new PermissionRequest(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> openGallery(granted));
    }

    @Override
    public void showCancelType(List<String> cancelTypes) {
        this.cancelTypes.clear();
        this.cancelTypes.addAll(cancelTypes);
    }

    // 压缩图片后逐张上传
    private List<File> compressAndUpload(UploadManager uploadManager, List<String> paths) throws IOException {
        List<File> files = Luban.with(this).load(paths).get();
        for (int i = 0; i < files.size(); i++) {
            uploadManager.uploadAsync(this, i, files.get(i).getAbsolutePath(), this);
        }
        return files;
    }

    /**
     * Receives upload credentials both from the initial getAliOss request and from a submit. It
     * caches them, resets the URL list so onSuccess counts from zero, shows loading only for a
     * submit, and then compresses and uploads the current local paths off the main thread.
     */
    @Override
    public void showAliOssBean(AliyunOssBean aliyunOssBean) {
        if (aliyunOssBean == null) {
            return;
        }
        this.aliyunOssBean = aliyunOssBean;
        successImageUrls = "";
        UploadManager uploadManager = UploadManager.create(aliyunOssBean.accesskeyid, aliyunOssBean.accesskeysecret, aliyunOssBean.securitytoken, aliyunOssBean.endpoint, aliyunOssBean.bucket, aliyunOssBean.domain, aliyunOssBean.dirname);
        if (submitting) {
            presenter.showLoading();
            submitting = false;
        }

        Flowable.just(getLocalImagePaths())
                .observeOn(Schedulers.io())
                .map(list -> compressAndUpload(uploadManager, list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public boolean isVisable() {
        return smartRefreshLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Event code 1007 triggers a detail reload.
     */
    @Override
    public void onBusEvent(EventBusBaseBean event) {
        if (event.getCode() == 1007) {
            presenter.initData(getId());
        }
    }

    /**
     * One-shot flag from the submit tap, cleared by showAliOssBean after it shows the loading
     * indicator.
     */
    public boolean submitting = false;

    /**
     * Sends the screenshot submission with the rule id, or the dailyId for daily tasks, plus the
     * field values, keys and joined image URLs. An empty URL list stops it with a toast.
     */
    @Override
    public void submitScreenshot(String screen_price, String reward_extra) {
        if (getSuccessImageUrl().isEmpty()) {
            ToastUtils.showShort("图片上传错误，请重新选择上传图片");
            return;
        }
        presenter.submitScreenshot(getId(), TextUtils.isEmpty(dailyId) ? getRuleid() : dailyId, editValues, extraKeys, getSuccessImageUrl(), screen_price, reward_extra);
    }

    @Override
    public void submitDaily(String screen_price, String reward_extra, String dailyRewards) {
    }

    /**
     * Submits an open-only task with the current rule's reward price.
     */
    @Override
    public void submitCommon(String screen_price, String reward_extra, String rewardPrice) {
        // 普通任务
        presenter.submitTask(getId(), getRuleid(), screen_price, reward_extra, rewardPrice);
    }

    /**
     * 观看视频成功
     */
    @Override
    public void watchVideoSuccess() {
        if (confirmButton != null) {
            confirmButton.setText("任务加急审核中");
            confirmButton.setBackgroundResource(R.drawable.shape_dialog_screenshot_bt_un_bg);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Keeps only cards whose can_use is "1"; a non-empty result stops showDoubleCardDialog from
     * submitting directly.
     */
    @Override
    public void showDoubleCard(DoubleCardBean doubleCardBean) {
        if (!taskStatus.equals("重新上传")) {
            coupons.clear();
            for (int i = 0; i < doubleCardBean.data.size(); i++) {
                if (doubleCardBean.data.get(i).can_use != null && doubleCardBean.data.get(i).can_use.equals("1")) {
                    coupons.add(doubleCardBean.data.get(i));
                }
            }
        }
    }

    /**
     * 是否开启Eventbus
     *
     * @return
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Cancels the APK download only once a detail has set apkUrl, then unregisters the receiver
     * from initData and stops the service started by onDownloadClick.
     */
    @Override
    public void onDestroy() {
        if (detailBean != null)
            DownloadManager.getInstance().cancel(apkUrl);
        unregisterReceiver(receiver);
        stopService(new Intent(this, MyService.class));
        super.onDestroy();
    }

    /**
     * Current task day from the detail, 1-based; selects the rule and limits countdown failure to
     * day 1.
     */
    public int day;

    /**
     * Countdown end; only on day 1 does it show the failed-task dialog.
     */
    @Override
    public void onFinish() {
        //判断大于1 不用处理
        if (day > 1) return;
        DialogHelper.showTaskFailedDialog(this, "任务失败", "未在规定时间内完成任务，将无法获得奖励", true);
    }

    /**
     * Countdown tick; shows the formatted remaining time in the task-remaining view.
     */
    @Override
    public void onProgress(int currentTime) {
        String s = TimeUtils.formatDuration(currentTime);
        if (task_remain_tv != null) {
            task_remain_tv.setText(Html.fromHtml("请在<font color= #F64C0F>" + s + "</font>内完成"));
        }
    }

    private void goToTaskCenter(View view) {
        MainActivity.start(ScreenshotTaskDetailActivity.this);
    }

    /**
     * When the loading indicator is dismissed, the gathered URLs are cleared and the presenter's
     * running requests are cancelled, so the next submit starts counting again.
     */
    @Override
    public void onLoadingDismissed() {
        //重置
        successImageUrls = "";
        if (presenter != null) {
            presenter.cancelDisposable();
        }
    }

}
