package com.pingan.smt.protocal.api;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.pingan.smt.protocal.param.CheckProtocalParam;
import com.pingan.smt.protocal.response.CheckProtocalResp;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 协议接口。
 */
public interface ProtocalApi {
    /** 查询各类协议（隐私、服务）的当前版本 */
    @POST("protocal/checkUpdate")
    Single<BaseV2Resp<List<CheckProtocalResp>>> checkProtocalUpdate(@Body CheckProtocalParam param);
}
