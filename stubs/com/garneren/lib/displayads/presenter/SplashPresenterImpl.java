// Stand-in for the display-ads module's splash presenter (com.garneren.lib.displayads.presenter): shows the first splash ad the API lists.
package com.garneren.lib.displayads.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.view.SplashAdsView;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;

public class SplashPresenterImpl {
    /** Seconds an ad stays on screen. */
    public static final int AD_SECONDS = 3;

    public interface SplashAdsApi {
        @GET("displayads/splash")
        Single<BaseV2Resp<List<AdsBean>>> splashAds();
    }

    private final Context context;
    private SplashAdsView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Disposable request;
    private AdsBean ad;

    public SplashPresenterImpl(Context context, SplashAdsView view) {
        this.context = context;
        this.view = view;
    }

    /** Shows the first listed ad in imageView and counts it down; with no ad by delayMs, finishes. */
    public void loadSplashAd(ImageView imageView, int delayMs) {
        handler.postDelayed(this::finish, delayMs);
        request = ApiGenerator.createApi(SplashAdsApi.class).splashAds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (view == null || resp == null || resp.data == null || resp.data.isEmpty()) {
                        return;
                    }
                    handler.removeCallbacksAndMessages(null);
                    ad = resp.data.get(0);
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(ad.picUrl).into(imageView);
                    tick(AD_SECONDS);
                }, Throwable::printStackTrace);
    }

    private void tick(int left) {
        if (view == null) {
            return;
        }
        if (left <= 0) {
            finish();
            return;
        }
        view.showCountdown(left);
        handler.postDelayed(() -> tick(left - 1), 1000);
    }

    private void finish() {
        SplashAdsView v = view;
        detach();
        if (v != null) {
            v.countDownFinish();
        }
    }

    public boolean canJumpToDetails() {
        return ad != null && !TextUtils.isEmpty(ad.picSkipUrl);
    }

    public void handleAdsClick() {
        if (view != null && ad != null) {
            view.handleClick(ad);
        }
    }

    public void detach() {
        handler.removeCallbacksAndMessages(null);
        if (request != null) {
            request.dispose();
        }
        view = null;
    }
}
