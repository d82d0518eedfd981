/*
 * Serves the main screen. Each method fills a getMap() request and routes an api call through
 * addDisposable, handing task data to showData or showSJData. Withdrawal results appear as long
 * toasts built from the application context. Errors from the two task queries are only logged, and
 * the watch report ignores both outcomes.
 */
package com.briravo.mvp.presenter;

import android.util.Log;
import android.widget.Toast;

import com.briravo.application.MyApplication;
import com.briravo.mvp.model.CGTaskBean;
import com.briravo.mvp.model.SJTaskBean;
import com.briravo.mvp.view.MainView;

import app.mvp.ApiObserver;
import app.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainView> {
    public MainPresenter(MainView baseView) {
        super(baseView);
    }

    public void initData() {
    }
    /**
     * type must be non-null because it is the receiver of equalsIgnoreCase. is_watch is sent only
     * when type equals "1", ignoring case, while is_download and code_bit are sent on every call.
     */
    public void sendTongji(String type, String is_watch, String is_download, String code_bit) {
        if(!(baseView.isVisable())){
            baseView.showLoadingLayout();
        }
        Map<String, String> params = getMap();
        params.put("type", "" + type);
        if (type.equalsIgnoreCase("1")){
            params.put("is_watch", is_watch);
        }
        params.put("is_download", is_download);
        params.put("code_bit", code_bit);
        addDisposable(api.setVideoWatch(params), new ApiObserver<Boolean>(baseView) {
            @Override
            public void onSuccess(Boolean result) {
            }
            @Override
            public void onError(String msg) {
            }
        });
    }


    public void getTaskSJ() {
        Log.i("testcrash", "getTaskSJ1");
        Map<String, String> params = getMap();

        Log.i("testcrash", "getTaskSJ22");
        addDisposable(api.getCpaCgTasks(params), new ApiObserver<SJTaskBean>(baseView) {
            @Override
            public void onSuccess(SJTaskBean bean) {
                Log.i("loadjs1", "00=succ");
                baseView.showSJData(bean);
            }

            @Override
            public void onError(String msg) {
                Log.i("loadjs1", "00msg=" + msg);
            }
        });
    }

    /**
     * Asks for page 1 only, with act "reward_one" and reward "2"; no later page is requested here.
     */
    public void getTask() {
        Log.i("testcrash", "111111111121");
        Map<String, String> params = getMap();
        params.put("act", "reward_one");
        params.put("reward", "2");
        params.put("page", "1");
        Log.i("testcrash", "111111111122");
        addDisposable(api.getCpaTasks(params), new ApiObserver<List<CGTaskBean>>(baseView) {
            @Override
            public void onSuccess(List<CGTaskBean> bean) {
                Log.i("loadjs1", "00=succ");
                baseView.showData(bean);
            }

            @Override
            public void onError(String msg) {
                Log.i("loadjs1", "00msg=" + msg);
            }
        });
    }

    public void noticeVideo() {
        baseView.showVideoNotice();
    }

    /**
     * The prize is "0.3" when type is 1 and otherwise the type number as text; for example, type 5
     * gives prize "5". Both toasts use the application context, so they do not depend on the view.
     */
    public void withDraw(int type, String account, String name) {
        if(!(baseView.isVisable())){
            baseView.showLoadingLayout();
        }
        Map<String, String> params = getMap();
        params.put("type", "" + type);
        params.put("prize", (type == 1) ? "0.3" : "" + type);
        params.put("account", account);
        params.put("name", name);
        addDisposable(api.getCgSuccessInfo(params), new ApiObserver<Boolean>(baseView) {
            @Override
            public void onSuccess(Boolean result) {
                Toast.makeText(MyApplication.getInstance().getContext(), "提现成功，请到支付宝账单查看", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onError(String msg) {
                Toast.makeText(MyApplication.getInstance().getContext(), "" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
