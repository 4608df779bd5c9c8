/*
 * Declares the Retrofit HTTP calls, each returning an RxJava Observable that emits the server's
 * reply. The generic get, post, getStr and postStr methods take their target URL on every call.
 * The two get variants carry a JSON string in the Request-Info header, plus query parameters and
 * extra headers. The two post variants send an ApiRequest as the body instead. The typed endpoints
 * below them default their URL to an ITApiUrlConfig constant, so callers pass only the request
 * body. The Str variants emit the body as a String rather than as an ApiResponse.
 */
package com.lanrorex.basebiz.api

import com.lanrorex.basebiz.account.bean.AccountExistBean
import com.lanrorex.basebiz.account.bean.NewPrizeBean
import com.lanrorex.basebiz.account.bean.UserInfoData
import com.lanrorex.basebiz.location.LocationInfo
import com.lanrorex.basebiz.location.NetInfo
import com.lanrorex.basebiz.verify.bean.SmsInfo

import io.reactivex.rxjava3.core.Observable

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface APIService {

    companion object {
        const val HEADER_REQUEST = "Request-Info"
    }

    @JvmSuppressWildcards
    @GET
    fun get(
        @Url url: String?,
        @Header("Request-Info") requestJson: String?,
        @QueryMap params: Map<String, Any>? = emptyMap(),
        @retrofit2.http.HeaderMap headers: Map<String, String>? = emptyMap(),
        // The caller's request itself, so the interceptor writes the answer on it.
        @retrofit2.http.Tag tag: ApiRequest? = null
    ): Observable<ApiResponse<Any>>

    /**
     * Sends requestBody through Retrofit's body converter. It sets no Request-Info header and no
     * tag, so an interceptor keyed on either finds nothing for these calls.
     */
    @POST
    fun post(
        @Url url: String?,
        @Body requestBody: ApiRequest,
        @retrofit2.http.HeaderMap headers: Map<String, String>? = emptyMap()
    ): Observable<ApiResponse<Any>>

    /**
     * Built like get but without the tag parameter, so the reply comes back as a String rather
     * than being written onto an ApiRequest.
     */
    @JvmSuppressWildcards
    @GET
    fun getStr(
        @Url url: String?,
        @Header("Request-Info") requestJson: String?,
        @QueryMap params: Map<String, Any>? = emptyMap(),
        @retrofit2.http.HeaderMap headers: Map<String, String>? = emptyMap()
    ): Observable<String>

    /**
     * The body defaults to a fresh, empty ApiRequest, so callers with no payload can leave it out
     * and still send a POST body.
     */
    @POST
    fun postStr(
        @Url url: String?,
        @Body requestBody: ApiRequest = ApiRequest(),
        @retrofit2.http.HeaderMap headers: Map<String, String>? = emptyMap()
    ): Observable<String>

    /**
     * 发送验证码
     */
    @POST
    fun sendSms(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sSendSms
    ): Observable<ApiResponse<SmsInfo>>

    // ====== 账户相关接口 ======

    /**
     * 手机号一键登录
     */
    @POST
    fun loginOneKey(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sAccountLoginOneKey
    ): Observable<ApiResponse<UserInfoData>>

    /**
     * 手机号登录
     */
    @POST
    fun loginByPhone(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sAccountLoginMobile
    ): Observable<ApiResponse<UserInfoData>>

    /**
     * 第三方登录
     */
    @POST
    fun loginThird(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sAccountThirdLogin
    ): Observable<ApiResponse<UserInfoData>>

    /**
     * QTT登录
     */
    @POST
    fun loginQtt(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sAccountLoginQtt
    ): Observable<ApiResponse<UserInfoData>>

    /**
     * 自动登录
     */
    @POST
    fun loginAuto(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sAccountAutoLogin
    ): Observable<ApiResponse<UserInfoData>>

    /**
     * 访客登录
     */
    @POST
    fun loginVisit(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sAccountLoginVisitor
    ): Observable<ApiResponse<UserInfoData>>

    /**
     * 绑定手机号
     */
    @POST
    fun bindPhone(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sAccountBindMobile
    ): Observable<ApiResponse<UserInfoData>>

    /**
     * 检查用户是否存在
     */
    @POST
    fun checkAccountExist(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sAccountExist
    ): Observable<ApiResponse<AccountExistBean>>

    /**
     * 绑定第三方账号
     */
    @POST
    fun bindThirdAccount(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sAccountBindThirdAccount
    ): Observable<ApiResponse<UserInfoData>>

    /**
     * 领取新人奖励
     */
    @POST
    fun getNewMemberPrize(
        @Body request: ApiRequest,
        @Url url: String = ITApiUrlConfig.sAccountNewPrize
    ): Observable<ApiResponse<NewPrizeBean>>

    /**
     * 获取IP信息
     */
    @POST
    fun getIpOutside(
        @Body request: ApiRequest = ApiRequest(),
        @Url url: String = ITApiUrlConfig.sToolGetIPOutside
    ): Observable<ApiResponse<NetInfo>>

    /**
     * 通过接口获取位置信息
     */
    @POST
    fun locationByServer(
        @Body request: ApiRequest = ApiRequest(),
        @Url url: String = ITApiUrlConfig.sToolGetLocation
    ): Observable<ApiResponse<LocationInfo>>

}
