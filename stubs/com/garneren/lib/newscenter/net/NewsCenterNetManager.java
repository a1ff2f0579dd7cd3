// Stand-in for the news-centre library's network calls (com.garneren.lib.newscenter): the column list from the API host.
package com.garneren.lib.newscenter.net;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.newscenter.bean.NewsColumnBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class NewsCenterNetManager {
    interface NewsCenterApi {
        @GET("news/columns")
        Observable<BaseV2Resp<List<NewsColumnBean>>> getNewsColumnList(@Query("areaCode") String areaCode);
    }

    public static Observable<List<NewsColumnBean>> getNewsColumnList(String areaCode) {
        return ApiGenerator.createApi(NewsCenterApi.class).getNewsColumnList(areaCode)
                .subscribeOn(Schedulers.io())
                .map(resp -> {
                    if (!"200".equals(resp.code) || resp.data == null) {
                        throw new IllegalStateException("news columns: " + resp.code + " " + resp.msg);
                    }
                    return resp.data;
                });
    }
}
