/*
 * Runs ApiManager.execute against real service calls, served by an in-process LocalApiServer, and
 * against hand-built observables, with a Result callback that records what arrived. Result.await
 * waits for the outcome and drains the main looper, because the callbacks are delivered there. The
 * tests cover four cases: a reply with code "200" yields its data, any other code yields an
 * ApiException, and failures and null fields reach onError. ApiManager keeps a CompositeDisposable
 * for calls in flight; the tests check that finished calls leave it and that dispose cancels
 * pending calls without blocking later ones.
 */
package com.pingan.smt.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garneren.lib.net.ApiGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import localapi.LocalApiServer;
import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    /**
     * Retrofit service built by ApiGenerator; its one GET sends the city as a query parameter,
     * which the route in setUp inspects.
     */
    interface ColumnApi {
        @GET("lib/columns")
        Observable<HttpBase<List<String>>> columns(@Query("city") String city);
    }

    /** What the callback received: the data or the error. */
    static class Result<T> implements ApiManager.ApiCallback<T> {
        T data;
        Throwable error;

        public void onSuccess(T data) { this.data = data; }

        public void onError(Throwable throwable) { error = throwable; }

        /**
         * Polls up to 250 times at 20 ms, so it gives up after about 5 s. Each pass idles the main
         * looper so posted callbacks can run. It returns early once either field is set, and
         * returns with both still null on timeout.
         */
        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 250 && data == null && error == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    /**
     * Static so the route is registered only on the first setUp in this JVM, while
     * LocalApiServer.start() still runs before every test.
     */
    private static boolean routed;
    private ApiManager api;

    @Before
    public void setUp() throws IOException {
        LocalApiServer server = LocalApiServer.start();
        if (!routed) {
            routed = true;
            // Any query containing city=wuhan gets a code 200 body with a two-item list; every
            // other query gets code 404 and an error message, which is the case the first test
            // expects as ApiException.
            server.route("/lib/columns", (query, body) -> query.contains("city=wuhan")
                ? "{\"code\":\"200\",\"msg\":\"ok\",\"data\":[\"要闻\",\"民生\"]}"
                : "{\"code\":\"404\",\"msg\":\"城市未开通\"}");
        }
        // ApiManager is a per-application singleton, so state such as its disposable set carries
        // across tests.
        api = ApiManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Hands the observable to ApiManager with a fresh recorder and blocks until it reports, so
     * each assertion reads a finished result.
     */
    private <T> Result<T> run(Observable<HttpBase<T>> call) throws InterruptedException {
        Result<T> result = new Result<>();
        api.execute(call, result);
        return result.await();
    }

    @Test
    public void serviceCallGivesDataOnCode200AndApiExceptionOtherwise() throws Exception {
        ColumnApi service = ApiGenerator.createApi(ColumnApi.class);
        assertEquals(Arrays.asList("要闻", "民生"), run(service.columns("wuhan")).data);
        // The non-200 reply must arrive as an ApiException carrying the body's code and msg
        // unchanged.
        ApiException e = (ApiException) run(service.columns("nowhere")).error;
        assertEquals("404", e.getErrorCode());
        assertEquals("城市未开通", e.getErrorMsg());

        // Finished calls are not kept.
        Field calls = ApiManager.class.getDeclaredField("compositeDisposable");
        // compositeDisposable is private, so it is read by reflection; a size of 0 shows that both
        // completed calls were removed after delivery.
        calls.setAccessible(true);
        assertEquals(0, ((CompositeDisposable) calls.get(api)).size());
    }

    @Test
    public void networkFailureNullCodeAndNullDataReachOnError() throws Exception {
        IOException offline = new IOException("offline");
        // A stream error is passed through as the same exception object, not wrapped.
        assertEquals(offline, run(Observable.<HttpBase<String>>error(offline)).error);

        HttpBase<String> resp = new HttpBase<>(); // no code: an error, even with data
        resp.data = "x";
        assertNull(((ApiException) run(Observable.just(resp)).error).getErrorCode());

        resp.code = "200"; // success without data: RxJava refuses the null
        resp.data = null;
        // With code "200" and null data, the error is a NullPointerException rather than an
        // ApiException.
        assertTrue(run(Observable.just(resp)).error instanceof NullPointerException);
    }

    @Test
    public void disposeStopsPendingCallsButLaterCallsStillWork() throws Exception {
        // A subject that never emits by itself stands in for a request still in flight.
        PublishSubject<HttpBase<String>> pending = PublishSubject.create();
        Result<String> cancelled = new Result<>();
        api.execute(pending, cancelled);
        // Subscription may happen off the test thread, so this waits up to about 5 s for the
        // subject to gain an observer before disposing; disposing earlier would test nothing.
        for (int i = 0; i < 250 && !pending.hasObservers(); i++) {
            Thread.sleep(20);
        }
        api.dispose();
        HttpBase<String> resp = new HttpBase<>();
        resp.code = "200";
        resp.data = "late";
        // The reply is emitted after dispose, so it must not reach either callback method.
        pending.onNext(resp);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.data == null && cancelled.error == null);

        // A call made after dispose still delivers its data, so dispose does not leave the manager
        // unusable.
        assertEquals("late", run(Observable.just(resp)).data);
    }
}
