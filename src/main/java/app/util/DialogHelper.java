/*
 * Builds and shows the app's custom-styled task dialogs: cancel prompts, success and failure
 * notices, a bottom code-image sheet, a reward notice and a contact prompt. Each show method
 * follows the same order. It creates the AlertDialog, usually through createDialog, which also
 * records it in currentDialog. It then calls inflateDialogView, which inflates the layout and
 * shows the dialog. Last, it binds texts and click listeners and calls setContentView to swap the
 * inflated view in. Buttons close their dialog through dismissDialog, and some then chain to
 * another dialog or report back through a view, a presenter or EventBus.
 */
package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.csapp.shcar.R;
import com.briravo.application.MyApplication;
import com.briravo.mvp.model.DatiDetailBean;
import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.model.ScreenshotDetailBean;
import com.briravo.mvp.presenter.DatiDetailPresenter;
import com.briravo.mvp.presenter.ScreenshotDetailPresenter;
import com.briravo.mvp.view.DatiDetailView;
import com.briravo.mvp.view.ScreenshotDetailView;
import com.briravo.ui.customview.CountDownTextView;

import app.ads.bridge.screen.ScreenUtils;
import app.core.AppSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Random;

import me.jessyan.autosize.AutoSizeCompat;

public class DialogHelper {
    /**
     * Most recently created dialog from createDialog; each call overwrites it, and the two
     * cancel-reason dialogs that build their own AlertDialog never set it.
     */
    public static AlertDialog currentDialog;
    /**
     * Drawn once at class load from randomBetween(5, 10), so it lies in [5, 10) and keeps that
     * value for the life of the process.
     */
    public static double randomSeconds = randomBetween(5, 10);
    /**
     * Reset to -1 whenever one of the two cancel-reason dialogs opens; nothing in this class sets
     * it to any other value.
     */
    public static int selectedReasonIndex = -1;
    /**
     * Set to the fixed give-up text when a cancel-reason dialog's cancel link is tapped, and that
     * same value is what gets passed on as the reason.
     */
    public static String cancelReasonText = null;

    public static void showEmptyDialog(Activity activity, boolean SDKInit) {
    }


    /**
     * 随机取值[min, max)
     */
    public static double randomBetween(double min, double max) {
        // nextDouble returns a value in [0, 1), so for min 5 and max 10 a draw of 0.4 gives 5 + 5
        // * 0.4 = 7.0, and max itself is never returned; a new Random is made on every call.
        return (min + (max - min) * new Random().nextDouble());
    }


    /**
     * Builds its AlertDialog directly rather than through createDialog, so currentDialog keeps
     * whatever value it had before this call.
     */
    public static void showCancelScreenshotDialog(Activity activity, List<String> cancelReason, ScreenshotDetailView view) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_cancel_screenshottask);

        RadioGroup radioGroup = dialogView.findViewById(R.id.radio_group);
        LinearLayout flBannerContainer = dialogView.findViewById(R.id.flBannerContainer);
        LinearLayout llContent = dialogView.findViewById(R.id.llContent);
        // Empties the radio group and resets the shared selection index so no choice from an
        // earlier dialog carries over.
        radioGroup.removeAllViews();
        selectedReasonIndex = -1;

        //设置弹窗宽度
        ViewGroup.LayoutParams layoutParams = llContent.getLayoutParams();
        // Fixes the content width at 280 dp, converted to pixels with this activity's density.
        layoutParams.width = ScreenUtils.dpToPx(activity, 280);
        llContent.setLayoutParams(layoutParams);

        // Runs on every dismissal, whichever button, back press or outside tap closed the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                flBannerContainer.setVisibility(View.GONE);
            }
        });

        dialogView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismissDialog(activity, dialog);
        });

        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // The reason is stored before the null check, but with a null view the dialog stays
            // open and nothing is reported.
            cancelReasonText = "用户放弃";

            if (view != null) {
                dismissDialog(activity, dialog);
                view.showCancelTaskByReason(1, cancelReasonText);
            }
        });

        //移除弹窗 FLAG_ALT_FOCUSABLE_IM 导致 EditText 无法输入问题
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The dialog is already showing from inflateDialogView, so this replaces the AlertDialog's
        // built-in layout with the inflated view as the whole window content.
        dialog.setContentView(dialogView);
    }

    /**
     * Confirm dialog. confirm is the body, submitTip labels OK, and cancelTip is the underlined
     * link. OK only closes the dialog; the link closes it and cancels task id through presenter.
     */
    public static void showCancelTaskDialog(Activity activity, String confirm, String submitTip, String cancelTip, ScreenshotDetailPresenter presenter, String id) {
        AlertDialog dialog = createDialog(activity);
        View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_canceltask);

        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);

        tvOk.setOnClickListener(v -> {
            dismissDialog(activity, dialog);
        });

        tvContent.setText(confirm);
        tvOk.setText(submitTip);

        // cancelTip is parsed as HTML inside an underline tag, so any markup in it is rendered
        // rather than shown as raw text.
        tvCancel.setText(Html.fromHtml("<u>" + "    " + cancelTip + "</u>"));
        tvCancel.setOnClickListener(v -> {
            dismissDialog(activity, dialog);
            // Sends the cancel with a fixed flag of "1" and the give-up text; presenter must be
            // non-null here.
            presenter.cancelScreenshotTask(id, "1", "用户放弃");
        });
        dialog.setContentView(dialogView);
    }


    /**
     * 失败
     */
    public static void showDatiTaskFailedDialog(Activity activity, String title, String content, DatiDetailView view) {
        // Uses the same failure layout as showTaskFailedDialog, but OK hands control to the view
        // instead of finishing the activity.
        AlertDialog dialog = createDialog(activity);
        View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_task_faild);

        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_content = dialogView.findViewById(R.id.tv_content);

        tv_title.setText(title);
        tv_content.setText(content);

        // With back press and outside taps both disabled, the OK button is the only way to close
        // this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialogView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismissDialog(activity, dialog);
            if (view != null) {
                view.showTaskNoTime();
            }
        });

        dialog.setContentView(dialogView);
    }

    /**
     * 成功
     */
    public static void showRobTaskSuccessDialog(Activity activity, DatiDetailBean bean, String type) {

        // A null bean shows nothing; type, in contrast, is dereferenced below and must be
        // non-null.
        if (bean == null) {
            return;
        }

        AlertDialog dialog = createDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_robscreentask_success);
        TextView tv_name1 = dialogView.findViewById(R.id.tv_name1);
        TextView tv_name2 = dialogView.findViewById(R.id.tv_name2);
        TextView tv_name3 = dialogView.findViewById(R.id.tv_name3);
        TextView tv_name4 = dialogView.findViewById(R.id.tv_name4);
        CountDownTextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        ImageView iv_icon = dialogView.findViewById(R.id.iv_icon);

        tv_name1.setText("【" + bean.title + "】获得奖励");

        // Three cases: need_install fills two steps and leaves tv_name4 as the layout had it;
        // unneed_install shows the code-scanning steps; any other type, such as "other", takes the
        // middle branch and also fills the third step.
        if (type.equals("need_install")) {
            tv_name2.setText("下载安装【" + bean.title + "】");
            tv_name3.setText("打开【" + bean.title + "】，寻找答案");
        } else if (!type.equals("unneed_install")) {
            tv_name2.setText("下载安装【" + bean.title + "】");
            tv_name3.setText("打开【" + bean.title + "】，寻找答案");
            tv_name4.setText("提交任务，奖励直接发放至账户");
        } else {
            tv_name2.setText("保存开始任务后的二维码");
            tv_name3.setText("打开微信扫一扫，按要求答题");
        }

        // 开始倒计时
        tv_ok.startCountDown(3, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                String formatTime = TimeUtils.formatDuration(progress);
                // Keeps only the last character of the formatted duration, so the label always
                // shows one digit: a formatted value ending in 2 becomes "(2s)".
                if (tv_ok != null) tv_ok.setText("好哒，我知道了~(" + formatTime.substring(formatTime.length() - 1) + "s)");
            }

            @Override
            public void onFinish() {
                if (tv_ok != null) tv_ok.setText("好哒，我知道了~");
            }
        });

        // Loads through the application context, so the request is not bound to this activity's
        // lifecycle; the logo placeholder shows while the icon loads.
        Glide.with(MyApplication.getInstance().getContext())
                .load(bean.app_image)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.shcarlogo))
                .into(iv_icon);


        // Same tv_ok view as the countdown; after closing, beans whose isQRcode is true chain into
        // showScreenCodeDialog with their title, subtitle, icon and code image.
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismissDialog(activity, dialog);
            if (bean.isQRcode()) {
                showScreenCodeDialog(activity, bean.title, bean.sub_name, bean.app_image, bean.small_program_image);
            }
        });

        dialog.setContentView(dialogView);
    }

    /**
     * Bottom sheet with a close button, a button that opens another app by package id, and a code
     * image that saves itself to the album on long press.
     */
    public static void showScreenCodeDialog(Activity activity, String title, String subTitle, String appImage, String imagePath) {
        AlertDialog dialog = createDialog(activity);
        // Gravity is set on the window; together with the zero decor padding and the MATCH_PARENT
        // width below, it pins the dialog full-width to the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_screencode);

        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismissDialog(activity, dialog);
        });
        dialogView.findViewById(R.id.btn_open_wx).setOnClickListener(v -> {
            dismissDialog(activity, dialog);
            // The dialog is closed before the launch is attempted, so it is gone whatever the
            // launch does.
            ChannelUtils.openApp(activity, "com.tencent.mm");
        });

        ImageView image_iv = dialogView.findViewById(R.id.image_iv);
        ImageView icon_iv = dialogView.findViewById(R.id.icon_iv);
        TextView app_name = dialogView.findViewById(R.id.title_tv);
        TextView app_subname = dialogView.findViewById(R.id.subtitle_tv);
        app_name.setText(title);
        app_subname.setText(subTitle);
        // The icon's corners are rounded with a 5-pixel radius through bitmapTransform, and no
        // placeholder is set for it.
        Glide.with(MyApplication.getInstance().getContext())
                .load(appImage)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(icon_iv);

        Glide.with(MyApplication.getInstance().getContext())
                .load(imagePath)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.shcarlogo))
                .into(image_iv);


        image_iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Captures what the ImageView currently draws, not the source file, so a
                // placeholder still on screen would be what gets saved.
                image_iv.buildDrawingCache();
                Bitmap saveBmp = image_iv.getDrawingCache();
                //save bm to local

                if (saveBmp != null) {
                    // A toast appears only when saving succeeds; a failed save gives no feedback.
                    boolean result = ImageSaver.saveBitmapToAlbum(MyApplication.getInstance().getContext(), saveBmp);
                    if (result) {
                        ToastUtils.showShort("已保存至本地相册");
                    }
                }

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        // Zeroing the decor padding removes the window's inset around the content so the layout
        // can reach both screen edges.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(dialogView);
    }


    /**
     * 成功
     */
    public static void showRobScreenshotSuccessDialog(Activity activity, ScreenshotDetailBean bean, String type) {

        if (bean == null) {
            return;
        }

        AlertDialog dialog = createDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_robscreentask_success);
        TextView tv_name1 = dialogView.findViewById(R.id.tv_name1);
        TextView tv_name2 = dialogView.findViewById(R.id.tv_name2);
        TextView tv_name3 = dialogView.findViewById(R.id.tv_name3);
        TextView tv_name4 = dialogView.findViewById(R.id.tv_name4);
        CountDownTextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        ImageView iv_icon = dialogView.findViewById(R.id.iv_icon);

        tv_name1.setText("【" + bean.title + "】获得奖励");

        // Same three-way choice as in showRobTaskSuccessDialog with screenshot wording;
        // need_install again leaves tv_name4 unchanged.
        if (type.equals("need_install")) {
            tv_name2.setText("安装【" + bean.title + "】");
            tv_name3.setText("打开【" + bean.title + "】，进行截图");
        } else if (!type.equals("unneed_install")) {
            tv_name2.setText("安装【" + bean.title + "】");
            tv_name3.setText("打开【" + bean.title + "】");
            tv_name4.setText("提交任务，奖励直接发放至账户");
        } else {
            tv_name2.setText("保存开始任务后的二维码");
            tv_name3.setText("打开微信扫一扫，按要求截图");
        }

        // 开始倒计时
        tv_ok.startCountDown(3, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                String formatTime = TimeUtils.formatDuration(progress);
                if (tv_ok != null) tv_ok.setText("好哒，我知道了~(" + formatTime.substring(formatTime.length() - 1) + "s)");
            }

            @Override
            public void onFinish() {
                if (tv_ok != null) tv_ok.setText("好哒，我知道了~");
            }
        });

        Glide.with(MyApplication.getInstance().getContext())
                .load(bean.app_image)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.shcarlogo))
                .into(iv_icon);


        // Same chaining as the answer-task version: beans whose isQRcode is true open
        // showScreenCodeDialog once this dialog closes.
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismissDialog(activity, dialog);
            if (bean.isQRcode()) {
                showScreenCodeDialog(activity, bean.title, bean.sub_name, bean.app_image, bean.small_program_image);
            }
        });

        dialog.setContentView(dialogView);
    }

    public static void showScreenshotRewardDialog(Activity activity, String message, String content) {
        AlertDialog dialog = createDialog(activity);
        View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_screenshot_reward);
        // Starts the scale-in on dialogView and installs a dismiss listener that stops it, so
        // setting another dismiss listener on this dialog later would drop that cancel.
        animateDialogIn(dialog, dialogView);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView appName = dialogView.findViewById(R.id.tv_appName);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);
        // message is rendered as HTML, so markup in it styles the text.
        appName.setText(Html.fromHtml(message));

        tvOk.setOnClickListener(v -> {
            dismissDialog(activity, dialog);
            // Posts event code 4001 to EventBus subscribers, then finishes the hosting activity.
            EventBusHelper.post(new EventBusBaseBean(4001));
            activity.finish();
        });

        dialog.setContentView(dialogView);
    }

    /**
     * Display the dialog for task failure.
     *
     * @param activity     The activity to host the dialog.
     * @param title        The title of the dialog.
     * @param content      The content of the dialog.
     * @param finishOnOk   Whether to finish the activity when OK is clicked.
     */
    public static void showTaskFailedDialog(Activity activity, String title, String content, boolean finishOnOk) {
        AlertDialog dialog = createDialog(activity);
        View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_task_faild);

        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);

        tvTitle.setText(title);
        tvContent.setText(content);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialogView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismissDialog(activity, dialog);
            if (finishOnOk) {
                activity.finish();
            }
        });

        dialog.setContentView(dialogView);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////各种弹窗工具///////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    public static void dismissDialog(Activity activity, AlertDialog dialog) {
        // All three checks must pass: a null dialog, a destroyed activity as
        // ChannelUtils.isActivityDestroyed reports it, or a dialog not showing makes this a no-op,
        // so calling it twice is harmless.
        if (dialog != null && !ChannelUtils.isActivityDestroyed(activity) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 初始化Dialog
     */
    public static AlertDialog createDialog(Activity activity) {
        // Assigns and returns in one step; the CustomDialog style supplies the window look, since
        // each caller sets its own content view later.
        return currentDialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
    }

    /**
     * 展示弹窗工具
     */
    public static View inflateDialogView(Activity activity, AlertDialog dialog, int layout) {
        // Inflates with no parent, then runs AutoSize's density conversion on the activity
        // resources and shows the dialog; the show is skipped if the dialog is already showing or
        // the activity is destroyed, and callers must still set the returned view as content.
        View inflate = View.inflate(activity, layout, null);
        AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
        if (dialog != null && !ChannelUtils.isActivityDestroyed(activity) && !dialog.isShowing()) {
            dialog.show();
        }
        return inflate;
    }


    /**
     * Shows the customer-service number from AppSettings.gameId, with a button that copies it and
     * opens a chat.
     */
    public static void showContactOfficialDialog(Activity activity) {
        AlertDialog dialog = createDialog(activity);
        View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_contact_official);
        TextView qq = dialogView.findViewById(R.id.tv_qq);
        qq.setText("客服QQ：" + AppSettings.gameId);
        dialogView.findViewById(R.id.tv_official).setOnClickListener(v -> {
            //将qq复制到剪切板
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is null; only the plain number is copied.
            ClipData clipData = ClipData.newPlainText(null, AppSettings.gameId);
            cm.setPrimaryClip(clipData);
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppSettings.gameId;
                // If nothing handles the mqqwpa URI, startActivity throws and the catch shows the
                // install-check toast; the dialog is dismissed either way.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showLong("请检查是否安装QQ");
            }
            dismissDialog(activity, dialog);
        });
        dialog.setContentView(dialogView);
    }

    public static void animateDialogIn(final AlertDialog dialog, final View dialogView) {
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        // The property names "ScaleX" and "ScaleY" resolve to setScaleX and setScaleY; both
        // animate from 0 to 1 over 500 ms and play together.
        ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(dialogView, "ScaleX", 0f, 1f);
        xScaleAnimator.setDuration(500L);
        ObjectAnimator yScaleAnimator = ObjectAnimator.ofFloat(dialogView, "ScaleY", 0f, 1f);
        yScaleAnimator.setDuration(500L);
        scaleAnimatorSet.play(xScaleAnimator).with(yScaleAnimator);
        scaleAnimatorSet.start();
        // A dialog holds one dismiss listener, so this replaces any set before and is replaced by
        // any set after.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (scaleAnimatorSet != null) {
                    scaleAnimatorSet.cancel();
                }
            }
        });
    }

    /**
     * Failure notice whose content is rendered as HTML; its third text line links on to the
     * contact dialog.
     */
    public static void showOaidFailedDialog(Activity activity, String title, String content) {
        AlertDialog dialog = createDialog(activity);
        View inflate = inflateDialogView(activity, dialog, R.layout.dialog_oaidnew);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvContent = inflate.findViewById(R.id.tv_content);
        TextView tvContent2 = inflate.findViewById(R.id.tv_content2);
        TextView tvContent3 = inflate.findViewById(R.id.tv_content3);
        tvContent.setText(Html.fromHtml(content));
        tvContent2.setText(Html.fromHtml("\t\t如果仍然失败，请"));
        tvTitle.setText(title);
        inflate.findViewById(R.id.btn_confirm).setOnClickListener(v -> dismissDialog(activity, dialog));
        tvContent3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(activity, dialog);
                // Closes this dialog before opening the contact dialog, which then becomes
                // currentDialog.
                showContactOfficialDialog(activity);
            }
        });
        dialog.setContentView(inflate);
    }


    /**
     * Uses the same layout and setup as showCancelScreenshotDialog, except that the cancel link
     * reports straight to the presenter.
     */
    public static void showDatiCancelDialog(Activity activity, List<String> cancelReason, DatiDetailView view, DatiDetailPresenter presenter, String id) {

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        View dialogView = inflateDialogView(activity, dialog, R.layout.dialog_cancel_screenshottask);

        RadioGroup radioGroup = dialogView.findViewById(R.id.radio_group);
        LinearLayout flBannerContainer = dialogView.findViewById(R.id.flBannerContainer);
        LinearLayout llContent = dialogView.findViewById(R.id.llContent);
        radioGroup.removeAllViews();
        selectedReasonIndex = -1;
        //设置弹窗宽度
        ViewGroup.LayoutParams layoutParams = llContent.getLayoutParams();
        layoutParams.width = ScreenUtils.dpToPx(activity, 280);
        llContent.setLayoutParams(layoutParams);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                flBannerContainer.setVisibility(View.GONE);
            }
        });
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismissDialog(activity, dialog);
        });
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            cancelReasonText = "用户放弃";

            // When view is non-null, the dialog closes and presenter receives the cancel with flag
            // "1" and the give-up text, so presenter must then be non-null.
            if (view != null) {
                dismissDialog(activity, dialog);
                presenter.cancelDatiTask(id, "1", cancelReasonText);
            }
        });

        //移除弹窗 FLAG_ALT_FOCUSABLE_IM 导致 EditText 无法输入问题
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(dialogView);

    }
}
