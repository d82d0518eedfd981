/*
 * Base screen. onCreate sets the layout, binds views, creates the presenter, registers with the
 * event bus when enabled, runs initData and then sets the toolbar title. onDestroy unregisters,
 * hides loading, clears the presenter's calls and unbinds. Subclasses supply the layout,
 * presenter, title and data loading. The loading dialog is built on first use and is shown and
 * hidden through the MvpView calls.
 */
package app.mvp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.briravo.mvp.model.EventBusBaseBean;
import com.csapp.shcar.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.EventBusHelper;

/**
 * A screen: its layout from getLayoutId, views bound by ButterKnife, its presenter, the toolbar
 * title, a loading dialog and, when enabled, the event bus.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements MvpView {
    public P presenter;
    public TextView titleView;
    public Unbinder unbinder;
    public ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract String getTitleText();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        titleView = findViewById(R.id.toolbar_title);
        if (isEventBusEnabled()) {
            EventBusHelper.register(this);
        }
        initData();
        // getTitleText is read after initData has run, and only when the layout has a
        // toolbar_title view.
        if (titleView != null && getTitleText() != null) {
            titleView.setText(getTitleText());
        }
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(EventBusBaseBean event) {
    }

    @Override
    public void showLoading() {
        // Nothing is shown while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
            // Back dismisses the dialog as a cancel, which reaches onLoadingDismissed; touching
            // outside does not close it.
            loadingDialog.setOnCancelListener(dialog -> onLoadingDismissed());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The user closed the loading dialog.
     */
    public void onLoadingDismissed() {
    }

    @Override
    public void onErrorCode(ErrorInfo error) {
    }

    @Override
    protected void onDestroy() {
        if (isEventBusEnabled()) {
            EventBusHelper.unregister(this);
        }
        // The dialog is dismissed before the window goes away, and clearing the presenter's calls
        // stops results from reaching a destroyed screen.
        hideLoading();
        if (presenter != null) {
            presenter.cancelDisposable();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
