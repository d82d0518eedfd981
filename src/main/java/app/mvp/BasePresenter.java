package app.mvp;

import com.briravo.application.MyApplication;
import com.briravo.mvp.model.UserInfo;

import app.core.AppSettings;
import app.network.ApiClient;
import app.network.ApiService;
import app.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the screen a presenter works for and the backend api, and keeps the calls it started so
 * that they can be dropped together.
 */
public class BasePresenter<V> {
    public V baseView;
    public ApiService api;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter(V baseView) {
        this.baseView = baseView;
        this.api = ApiClient.getInstance().getApi();
    }

    /**
     * The parameters every call carries: the saved user's token, the device ids and the oaid.
     */
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("utoken", UserInfo.getTokenOrEmpty());
        map.put("imei", AppSettings.getImei());
        map.put("device_id", AppSettings.getDeviceId());
        map.put("device_id2", AppSettings.getDeviceId2());
        map.put("oaid", UserPrefs.getOaid(MyApplication.getInstance().getContext()));
        return map;
    }

    public <T> void addDisposable(Observable<T> observable, DisposableObserver<T> observer) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void cancelDisposable() {
        compositeDisposable.clear();
    }
}
