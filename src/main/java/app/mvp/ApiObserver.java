package app.mvp;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands a call's result to onSuccess, or its failure to onError: an ApiException gives the
 * backend's message and also reaches the view's onErrorCode; any other failure gives a plain
 * message. With showLoading, the view's loading shows until the call ends.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {
    public final MvpView view;
    public final boolean showLoading;

    public ApiObserver(MvpView view) {
        this(view, false);
    }

    public ApiObserver(MvpView view, boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
    }

    @Override
    protected void onStart() {
        if (showLoading && view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (showLoading && view != null) {
            view.hideLoading();
        }
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (view != null) {
                view.onErrorCode(new ErrorInfo(apiException.getCode(), apiException.getMessage()));
            }
            onError(apiException.getMessage());
        } else {
            onError("网络连接失败，请稍后重试");
        }
    }

    @Override
    public void onComplete() {
        if (showLoading && view != null) {
            view.hideLoading();
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onError(String msg);
}
