/*
 * Plain JUnit tests of ApiObserver, driven by Observables that either emit or fail. Kept records
 * every onSuccess and onError as text. A Recorder captures the MvpView calls. An ApiException must
 * reach onError with its own message and reach the view as an ErrorInfo. Other failures give a
 * generic message. With loading on, showLoading and hideLoading bracket the call whether it
 * succeeds or fails.
 */
package app.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.junit.Test;

import support.Recorder;

public class ApiObserverTest {

    /**
     * Turns each callback into "ok:" or "error:" plus its argument, so whole outcomes can be
     * compared as lists.
     */
    public static class Kept extends ApiObserver<String> {
        public final List<String> got = new ArrayList<>();

        public Kept(MvpView view, boolean loading) {
            super(view, loading);
        }

        @Override
        public void onSuccess(String result) {
            got.add("ok:" + result);
        }

        @Override
        public void onError(String msg) {
            got.add("error:" + msg);
        }
    }

    @Test
    public void anApiExceptionGivesItsMessageAndReachesTheView() {
        Recorder view = new Recorder();
        Kept observer = new Kept(view.as(MvpView.class), false);
        Observable.<String>error(new ApiException("任务已经领取", "1")).subscribe(observer);
        assertEquals(List.of("error:任务已经领取"), observer.got);
        ErrorInfo info = (ErrorInfo) view.arg("onErrorCode", 0);
        assertEquals("1", info.code);
        assertEquals("任务已经领取", info.message);
        // With loading false, the view is never asked to show loading.
        assertFalse(view.called("showLoading"));
    }

    @Test
    public void otherFailuresGiveAPlainMessageAndNoErrorCode() {
        Recorder view = new Recorder();
        Kept observer = new Kept(view.as(MvpView.class), true);
        Observable.<String>error(new IOException("connection refused")).subscribe(observer);
        assertEquals(1, observer.got.size());
        assertTrue(observer.got.get(0).startsWith("error:"));
        // The underlying exception's own text must not reach onError, and no error code is sent to
        // the view.
        assertFalse(observer.got.get(0).contains("connection refused"));
        assertFalse(view.called("onErrorCode"));
        // hideLoading runs on the error path too, and these two calls are the only ones the view
        // gets.
        assertEquals(List.of("showLoading", "hideLoading"), view.names);
    }

    @Test
    public void withLoadingTheViewLoadsUntilTheCallEnds() {
        Recorder view = new Recorder();
        Kept observer = new Kept(view.as(MvpView.class), true);
        Observable.just("x").subscribe(observer);
        assertEquals(List.of("ok:x"), observer.got);
        assertEquals(List.of("showLoading", "hideLoading"), view.names);
    }
}
