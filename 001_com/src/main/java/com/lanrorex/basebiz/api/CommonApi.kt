/*
 * Wraps a single generated APIService in static helpers that Java code can call directly. Each
 * helper builds an ApiRequest, can flag it to carry common parameters, and returns the service's
 * Observable without subscribing to it. The generic get, post, getStr and postStr calls take any
 * URL. The named calls fill fixed keys such as mobile or sms_code before calling their own
 * endpoint. Every login and bind call adds a doOnNext step that stores the returned user data
 * through AccountManager with a numeric code for that call, so account state is written only once
 * a caller subscribes and the response reports success with data.
 */
package com.lanrorex.basebiz.api

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonPrimitive
import com.lanrorex.basebiz.account.AccountManager
import com.lanrorex.basebiz.account.bean.AccountExistBean
import com.lanrorex.basebiz.account.bean.NewPrizeBean
import com.lanrorex.basebiz.account.bean.UserInfoData
import com.lanrorex.basebiz.location.LocationInfo
import com.lanrorex.basebiz.location.NetInfo
import com.lanrorex.basebiz.verify.bean.SmsInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

object CommonApi {

    val TAG = "Api"

    /**
     * Created once, when the object is first accessed, and every call below goes through this one
     * instance.
     */
    val SApiService: APIService = ServiceGenerator.generatorService(APIService::class.java)


    @JvmStatic
    fun get(url: String, request: ApiRequest, needCommonParams: Boolean = false): Observable<ApiResponse<Any>> {
        // The flag is written onto the caller's request object, so an ApiRequest reused across
        // calls keeps whatever flag was set last.
        request.setNeedCommonParams(needCommonParams)

        return SApiService.get(
            url,
            // A header value must be ASCII, so other characters go as JSON \u escapes.
            requestJson = GsonUtils.toJson(request)
                .replace(Regex("[^\\x20-\\x7e]")) { "\\u%04x".format(it.value[0].code) },
            // Query values are plain text: JSON strings unquoted, nulls (no login yet) left out.
            params = request.getAllParams().filterValues { it != null }
                .mapValues { (it.value as? JsonPrimitive)?.asString ?: it.value },
            headers = request.getHeaders(),
            tag = request
        )
    }

    @JvmStatic
    fun post(url: String, request: ApiRequest, needCommonParams: Boolean = false): Observable<ApiResponse<Any>> {
        request.setNeedCommonParams(needCommonParams)
        // The whole ApiRequest is handed to the service here, so there is no manual JSON encoding
        // or parameter flattening as in get, and the headers are read after the flag has been set.
        return SApiService.post(url, request, request.getHeaders())
    }

    @JvmStatic
    fun getStr(url: String): Observable<String> {
        // Passes an empty request JSON, so only the URL shapes this call.
        return SApiService.getStr(url, "")
    }

    @JvmStatic
    fun getStr(url: String, request: ApiRequest, needCommonParams: Boolean = false): Observable<String> {
        request.setNeedCommonParams(needCommonParams)

        // Passes the serialized JSON and the parameter map as they are, without the ASCII escaping
        // and null filtering that get applies.
        return SApiService.getStr(
            url,
            requestJson = GsonUtils.toJson(request),
            params = request.getAllParams(),
            headers = request.getHeaders()
        )
    }

    @JvmStatic
    fun getStr(url: String, params: Map<String, Any>?): Observable<String> {
        // params may be null and is forwarded unchanged.
        return SApiService.getStr(url, "", params)
    }


    @JvmStatic
    fun postStr(url: String, request: ApiRequest, needCommonParams: Boolean = false): Observable<String> {
        request.setNeedCommonParams(needCommonParams)
        return SApiService.postStr(url, request, request.getHeaders())
    }


    @JvmStatic
    fun postStr(url: String): Observable<String> {
        // Sends a new, empty ApiRequest with the default common-parameter setting.
        return SApiService.postStr(url, ApiRequest())
    }


    /**
     * 获取服务端定位信息
     */
    @JvmStatic
    fun getServerLocation(): Observable<ApiResponse<LocationInfo>> {
        // This call and getIPOutside build their request with the constructor argument 2, while
        // the other calls use the no-argument constructor.
        return SApiService.locationByServer(ApiRequest(2))
    }

    /**
     * 获取外网IP地址
     */
    @JvmStatic
    fun getIPOutside(): Observable<ApiResponse<NetInfo>> {
        return SApiService.getIpOutside(ApiRequest(2))
    }


   @JvmStatic
   fun accountExist(accountName: String, userType: Int): Observable<ApiResponse<AccountExistBean>>{
        var request = ApiRequest()
        request.put("accountname", accountName)
        // userType is sent as its decimal string, so 3 becomes "3".
        request.put("usertype", userType.toString())
        return SApiService.checkAccountExist(request)

    }

   @JvmStatic
   fun sendSms(mobile: String, smsType: String): Observable<ApiResponse<SmsInfo>>{
       // Passes null extras, so the overload below skips putAll.
       return sendSms(mobile, smsType, null)
   }

   @JvmStatic
   fun sendSms(mobile: String, smsType: String, params: Map<String, Any>?): Observable<ApiResponse<SmsInfo>>{
        var request = ApiRequest()
       request.put("mobile", mobile)
       request.put("sms_type", smsType)
        // Extra params are added after mobile and sms_type.
        if (params != null){
           request.putAll(params)
        }
        return SApiService.sendSms(request)
    }

    @JvmStatic
    fun loginAuto(): Observable<ApiResponse<UserInfoData>> {
        return loginAuto(null)
    }

    @JvmStatic
    fun loginAuto(params: Map<String, Any>?): Observable<ApiResponse<UserInfoData>> {
        val request = ApiRequest()
        if (params != null) {
            request.putAll(params)
        }
        // doOnNext runs before downstream subscribers receive the item, so the account is stored
        // by the time the caller's onNext sees the response. Failed or data-less responses pass
        // through without being saved, and 7 is the code passed for this path.
        return SApiService.loginAuto(request).doOnNext(Consumer {
            if (it.isSucceedWithData) {
                AccountManager.getInstance().saveAccountInfo(it.data, 7)
            }
        })
    }


   @JvmStatic
   fun loginByPhone(mobile: String, smsCode: String, fromVisitor: String, reRegisterConfirm: Int ):Observable<ApiResponse<UserInfoData>>{
        return loginByPhone(mobile, smsCode, fromVisitor, reRegisterConfirm, null)
    }


    @JvmStatic
    fun loginByPhone(mobile: String, smsCode: String, fromVisitor: String, reRegisterConfirm: Int, params: Map<String, Any>?): Observable<ApiResponse<UserInfoData>> {
        val request = ApiRequest()
        request.put("mobile", mobile)
        request.put("sms_code", smsCode)
        request.put("from_visitor", fromVisitor)
        // reRegisterConfirm goes in as an Int here, while loginOneKeyJPush puts the same key as a
        // String.
        request.put("re_register_confirm", reRegisterConfirm)

        if(params != null)
            request.putAll(params)

        return SApiService.loginByPhone(request).doOnNext(Consumer {
            if (it.isSucceedWithData) {
                AccountManager.getInstance().saveAccountInfo(it.data, 6)
            }
        })
    }

    /**
     * 一键登录时更新用户信息
     *
     * @param params 更新用户的参数
     */
    @JvmStatic
    fun loginOneKeyMob(loginToken: String, opToken: String, operator: String, params: Map<String, Any>?): Observable<ApiResponse<UserInfoData>> {
        val request = ApiRequest()
        // Caller params go in first and token, opToken and operator after them, which is the
        // reverse of the order used by the other login calls.
        if (params != null)
            request.putAll(params)
        request.put("token", loginToken)
        request.put("opToken", opToken)
        request.put("operator", operator)

        return SApiService.loginOneKey(request).doOnNext(Consumer {
            if (it.isSucceedWithData) {
                AccountManager.getInstance().saveAccountInfo(it.data, 6)
            }
        })

    }

    /**
     * 一键登录时更新用户信息
     *
     * @param params 更新用户的参数
     */
    @JvmStatic
    fun loginOneKeyJPush(loginToken: String, from_visitor: String, re_register_confirm: String, params: Map<String, Any>?): Observable<ApiResponse<UserInfoData>> {
        val request = ApiRequest()
        request.put("loginToken", loginToken)
        request.put("from_visitor", from_visitor)
        request.put("re_register_confirm", re_register_confirm)
        if (params != null)
            request.putAll(params)
        // Shares the loginOneKey endpoint with loginOneKeyMob but sends loginToken, from_visitor
        // and re_register_confirm instead of token, opToken and operator. Both save with code 6.
        return SApiService.loginOneKey(request).doOnNext(Consumer {
            if (it.isSucceedWithData) {
                AccountManager.getInstance().saveAccountInfo(it.data, 6)
            }
        })
    }

    /**
     * 趣头条快速登录
     *
     * @param params   更新用户的参数
     */
    @JvmStatic
    fun loginQtt(platform: String, ticket: String, params: Map<String, Any>?): Observable<ApiResponse<UserInfoData>> {
        val request = ApiRequest()
        request.put("platform", platform)
        request.put("ticket", ticket)
        if (params != null)
            request.putAll(params)
        // On success the account is saved with code 9, and other responses pass through untouched.
        return SApiService.loginQtt(request).doOnNext(Consumer {
            if (it.isSucceedWithData) {
                AccountManager.getInstance().saveAccountInfo(it.data, 9)
            }
        })
    }

    @JvmStatic
    fun loginVisit(): Observable<ApiResponse<UserInfoData>> {
        return loginVisit(null)
    }

    @JvmStatic
    fun loginVisit(params: Map<String, Any>?): Observable<ApiResponse<UserInfoData>> {
        val request = ApiRequest()
        if (params != null) {
            request.putAll(params)
        }
        // Saves with code 8 on success. As with loginAuto, nothing is stored unless the Observable
        // is subscribed.
        return SApiService.loginVisit(request).doOnNext(Consumer {
            if (it.isSucceedWithData) {
                AccountManager.getInstance().saveAccountInfo(it.data, 8)
            }
        })
    }

   /**
     * 换绑手机
     */
    @JvmStatic
    fun bindPhone(mobile: String, smsCode: String, fromVisitor: String): Observable<ApiResponse<UserInfoData>> {
        val request = ApiRequest()
        request.put("mobile", mobile)
        request.put("sms_code", smsCode)
        request.put("from_visitor", fromVisitor)


       // Uses the same mobile, sms_code and from_visitor keys as loginByPhone but a separate
       // endpoint, and saves the returned user with code 1.
       return SApiService.bindPhone(request)
            .doOnNext { userInfo ->
                if (userInfo.isSucceedWithData) {
                    AccountManager.getInstance().saveAccountInfo(userInfo.data, 1)
                }
            }
    }


    /**
     * 获取新人奖励信息
     */
    @JvmStatic
    fun getNewMemberPrize(): Observable<ApiResponse<NewPrizeBean>> {
            // Sends an empty ApiRequest, and the prize data is returned to the caller without
            // being stored here.
            return SApiService.getNewMemberPrize(ApiRequest())



    }


}
