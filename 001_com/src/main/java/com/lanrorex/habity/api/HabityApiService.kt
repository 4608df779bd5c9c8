/*
 * Declares the Retrofit endpoints the app calls: app start, cloud settings, event and ad reports,
 * feedback, ad rewards, file upload, update checks, in-app lists and online time. Every method is
 * a POST whose address defaults to a constant in HabityApiUrl. Each returns an RxJava Observable
 * of an ApiResponse around the endpoint's payload type. Nothing is sent until a caller subscribes.
 */
package com.lanrorex.habity.api

import com.lanrorex.basebiz.api.ApiRequest
import com.lanrorex.basebiz.api.ApiResponse
import com.lanrorex.basebiz.api.bean.EmptyData
import com.lanrorex.basebiz.cloud.bean.CloudControlBean
import com.lanrorex.game.UploadFileResponse
import com.lanrorex.game.api.HabityApiUrl
import com.lanrorex.game.model.AdCollectBean
import com.lanrorex.game.model.AdRewardBean
import com.lanrorex.game.model.AppStartBean
import com.lanrorex.game.system.UserInstationList
import com.lanrorex.game.update.UpdateBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface HabityApiService {
    @POST
    fun appCloudControl(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sCloudControl
    ): Observable<ApiResponse<CloudControlBean>>

    @POST
    fun appStart(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sAppStart
    ): Observable<ApiResponse<AppStartBean>>

    /**
     * The payload is typed Any, so callers get the response wrapper without a decoded data type.
     */
    @POST
    fun updataAppStart(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sUpdataAppStart
    ): Observable<ApiResponse<Any>>

    /**
     * 埋点上报
     */
    @POST
    fun buriedPoint(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sBuriedPoint
    ): Observable<ApiResponse<Any>>

    /**
     * Unlike the click report below, this one returns an AdCollectBean.
     */
    @POST
    fun sendAdvVideoCallBack(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sAdVideoShow
    ): Observable<ApiResponse<AdCollectBean>>

    /**
     * 推广视频点击上报
     */
    @POST
    fun sendAdvVideoClickCallBack(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sAdVideoClick
    ): Observable<ApiResponse<Any>>

    /**
     * EmptyData marks a reply that carries no payload.
     */
    @POST
    fun reportAd(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sAdReport
    ): Observable<ApiResponse<EmptyData>>

    @POST
    fun insertFeedback(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.insertFeedback
    ): Observable<ApiResponse<Any>>

    /**
     * This method and the next four share the same request and AdRewardBean reply and differ only
     * in their default address.
     */
    @POST
    fun getDeepInspireReward(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sDeepInspireReward
    ): Observable<ApiResponse<AdRewardBean>>

    @POST
    fun getDeepVideoReward(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sDeepVideoReward
    ): Observable<ApiResponse<AdRewardBean>>

    @POST
    fun getSuperVideoReward(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sSuperVideoReward
    ): Observable<ApiResponse<AdRewardBean>>

    @POST
    fun getKingVideoReward(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sMenusVideoReward
    ): Observable<ApiResponse<AdRewardBean>>

    @POST
    fun getKingPullAliveReward(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sMenusPullAliveReward
    ): Observable<ApiResponse<AdRewardBean>>

    /**
     * The only multipart call: the token travels as a header and the file as one part, with no
     * ApiRequest body.
     */
    @Multipart
    @POST
    fun upLoadFile(
        @Header("token") token: String,
        @Part file: MultipartBody.Part,
        @Url url: String = HabityApiUrl.upLoadFile
    ): Observable<ApiResponse<UploadFileResponse>>

    /**
     * Returns an UpdateBean.
     */
    @POST
    fun getUpdate(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sCheckUpdate
    ): Observable<ApiResponse<UpdateBean>>

    @POST
    fun instationUserInstationList(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.instationUserInstationList
    ): Observable<ApiResponse<UserInstationList>>

    /**
     * Like the other Any-typed calls, only the status in the wrapper is checked.
     */
    @POST
    fun updateOnlineTime(
        @Body request: ApiRequest,
        @Url url: String = HabityApiUrl.sUpdateOnlineTime
    ): Observable<ApiResponse<Any>>

}
