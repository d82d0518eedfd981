package app.mvp;

/**
 * What every screen offers its presenter: a loading indicator and the error report.
 */
public interface MvpView {

    void showLoading();

    void hideLoading();

    void onErrorCode(ErrorInfo error);
}
