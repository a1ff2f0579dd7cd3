/*
 * Builds one shared Retrofit client for the app and runs its API calls through RxJava. A caller
 * gets the singleton with getInstance, makes a service interface with createService, and passes
 * that service's Observable to execute. execute unwraps the HttpBase envelope on an IO thread and
 * delivers the data or the error to an ApiCallback on the main thread. Each pending subscription
 * sits in a shared CompositeDisposable until it ends or dispose cancels it.
 */
package com.pingan.smt.http;

import android.app.Application;
import android.util.Log;

import com.garneren.lib.netpay.interceptor.HttpLoggingInterceptor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求统一管理类
 */
public class ApiManager {

    private final Retrofit retrofit;

    /**
     * volatile makes the fully built instance visible to other threads in the double-checked lock
     * in getInstance.
     */
    private static volatile ApiManager instance;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ApiManager(Application application) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The argument matters only to the first call, which creates the instance; later calls return
     * the existing one and ignore it.
     */
    public static ApiManager getInstance(Application application) {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager(application);
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> void execute(Observable<HttpBase<T>> apiObservable, ApiCallback<T> callback) {
        // A finished call leaves the container, so it holds only pending calls.
        Disposable[] disposable = new Disposable[1];
        disposable[0] = apiObservable
                .subscribeOn(Schedulers.io())
                .flatMap(apiResponse -> {
                    // Only the string code "200" counts as success; for example, code "401"
                    // becomes an ApiException carrying that code and msg.
                    if ("200".equals(apiResponse.code)) {
                        return Observable.just(apiResponse.data);
                    } else {
                        return Observable.error(new ApiException(apiResponse.code, apiResponse.msg));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> compositeDisposable.delete(disposable[0]))
                .subscribe(callback::onSuccess, throwable -> {
                    // Logging, and the call to jumpToLogin on code "401", run in handleError
                    // before the caller's onError sees the same throwable.
                    handleError(throwable);
                    callback.onError(throwable);
                });

        compositeDisposable.add(disposable[0]);
    }

    private void handleError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            Log.e("BusinessError", "Code: " + exception.getErrorCode() + ", Msg: " + exception.getErrorMsg());

            if ("401".equals(exception.getErrorCode())) {
                jumpToLogin();
            }
        } else if (throwable instanceof IOException) {
            Log.e("NetworkError", "Network Error: " + throwable.getMessage());
        } else {
            Log.e("UnknownError", "Unknown Error: " + throwable.getMessage());
        }
    }

    private void jumpToLogin() {
    }

    public void dispose() {
        // clear disposes every pending call but leaves the container open, so execute still works
        // afterward.
        compositeDisposable.clear();
    }

    public interface ApiCallback<T> {
        void onSuccess(T data);
        void onError(Throwable throwable);
    }
}
