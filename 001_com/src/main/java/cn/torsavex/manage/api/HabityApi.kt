/*
 * Exposes the app's server calls as static functions over one HabityApiService built by
 * ServiceGenerator. Each function creates a fresh ApiRequest, fills in the body keys its endpoint
 * expects, sometimes sets a total try count, and returns the service's Observable. cloudControl is
 * the only function that adds a step, writing successful responses into ApiCacheManager before
 * they reach the caller. No state is shared between calls apart from the service instance.
 */
package cn.torsavex.manage.api

import android.net.Uri

import com.lanrorex.basebiz.api.ApiCacheManager
import com.lanrorex.basebiz.api.ApiRequest
import com.lanrorex.basebiz.api.ApiResponse
import com.lanrorex.basebiz.api.ProgressRequestBody
import com.lanrorex.basebiz.api.ServiceGenerator
import com.lanrorex.basebiz.api.bean.EmptyData
import com.lanrorex.basebiz.cloud.bean.CloudControlBean
import com.lanrorex.basebiz.utils.AppCommonParamUtil
import com.lanrorex.game.UploadFileResponse
import com.lanrorex.game.api.HabityApiUrl
import com.lanrorex.game.model.AdCollectBean
import com.lanrorex.game.model.AdRewardBean
import com.lanrorex.game.model.AppStartBean
import com.lanrorex.game.system.UserInstationList
import com.lanrorex.game.update.UpdateBean
import com.lanrorex.habity.api.HabityApiService
import com.qtt.gcenter.sdk.GCenterSDK

import io.reactivex.rxjava3.core.Observable

import kotlin.jvm.JvmStatic

import okhttp3.MultipartBody
import okhttp3.RequestBody

object HabityApi {

    /**
     * Created once when the object is initialized and shared by every function below.
     */
    private val sHabityApiService: HabityApiService =
        ServiceGenerator.generatorService(HabityApiService::class.java)
    /**
     * app启动接口
     */
    @JvmStatic
    fun appStart(params: Map<String, Any>): Observable<ApiResponse<AppStartBean>> {
        val request = ApiRequest()
        request.putAll(params)
        // App start is given five tries, more than the three used by the reward and callback
        // calls.
        request.setTotalTryTimes(5)
        return sHabityApiService.appStart(request)
    }
    /**
     * 云控接口
     */
    @JvmStatic
    fun cloudControl(): Observable<ApiResponse<CloudControlBean>> {
        return sHabityApiService.appCloudControl(ApiRequest(2))
            .doOnNext {
               // Only succeeded responses are cached, under the cloud-control URL key. Every
               // response, successful or not, still flows on to the subscriber.
               if (it.isSucceed) ApiCacheManager.get().saveCache(
                   HabityApiUrl.sCloudControl, it
               )
            }
    }

    @JvmStatic
    fun getDeepInspireReward(): Observable<ApiResponse<AdRewardBean>> {
        val request = ApiRequest()
        request.setTotalTryTimes(3)
        return sHabityApiService.getDeepInspireReward(request)
    }

    @JvmStatic
    fun getDeepVideoReward(): Observable<ApiResponse<AdRewardBean>> {
        val request = ApiRequest()
        request.setTotalTryTimes(3)
        return sHabityApiService.getDeepVideoReward(request)
    }

    @JvmStatic
    fun getInstationUserInstationList(uid: String?): Observable<ApiResponse<UserInstationList>> {
        // Both uid and a fixed os value of Android are sent, and a null uid is passed to put as it
        // is.
        val request = ApiRequest(0)
        request.put("uid", uid)
        request.put("os", "Android")
        return sHabityApiService.instationUserInstationList(request)
    }

    @JvmStatic
    fun getKingPullAliveReward(): Observable<ApiResponse<AdRewardBean>> {
        val request = ApiRequest()
        request.setTotalTryTimes(3)
        return sHabityApiService.getKingPullAliveReward(request)
    }

    @JvmStatic
    fun getKingVideoReward(): Observable<ApiResponse<AdRewardBean>> {
        val request = ApiRequest()
        request.setTotalTryTimes(3)
        return sHabityApiService.getKingVideoReward(request)
    }

    @JvmStatic
    fun getSuperVideoReward(): Observable<ApiResponse<AdRewardBean>> {
        val request = ApiRequest()
        request.setTotalTryTimes(3)
        return sHabityApiService.getSuperVideoReward(request)
    }

    @JvmStatic
    fun getUpdate(): Observable<ApiResponse<UpdateBean>> {
        val request = ApiRequest(2)
        return sHabityApiService.getUpdate(request)
    }

    @JvmStatic
    fun insertFeedback(uid: String, nickname: String, content: String, pictures: String): Observable<ApiResponse<Any>> {
        // The feedback fields are sent as given, and pictures is a single string rather than a
        // list.
        val request = ApiRequest(0)
        request.put("uid",uid)
        request.put("nickname",nickname)
        request.put("content",content)
        request.put("pictures",pictures)
        return sHabityApiService.insertFeedback(request)
    }

    @JvmStatic
    fun reportAd(advType: String, eventType: String, posId: String, error: String?): Observable<ApiResponse<EmptyData>> {
        val request = ApiRequest(2)
        request.put("advtype",advType)
        request.put("position",posId)
        request.put("type",eventType)
        // errorcode is left out of the body entirely when error is null, rather than sent as a
        // null value.
        if (error != null) {
            request.put("errorcode",error)
        }
        return sHabityApiService.reportAd(request)
    }

    @JvmStatic
    fun sendAdvVideoClickCallBack(): Observable<ApiResponse<Any>> {
        val request = ApiRequest()
        request.setTotalTryTimes(3)
        return sHabityApiService.sendAdvVideoClickCallBack(request)
    }

    @JvmStatic
    fun sendAdvVideoShowCallBack(adtype: String?, tagid: String?): Observable<ApiResponse<AdCollectBean>> {
        val request = ApiRequest(1)
        request.put("adtype",adtype)
        request.put("tagid",tagid)
        request.setTotalTryTimes(3)
        return sHabityApiService.sendAdvVideoCallBack(request)
    }

    @JvmStatic
    fun sendAdvVideoShowCallBackQtt(posId: String?, rate: Double): Observable<ApiResponse<AdCollectBean>> {
        // Uses the same service endpoint as sendAdvVideoShowCallBack. It sends position, rate and
        // the GCenterSDK tk and tUid instead of adtype and tagid.
        val request = ApiRequest(1)
        request.put("position",posId)
        request.put("rate",rate)
        request.put("tk", GCenterSDK.getInstance().tk)
        request.put("tuid", GCenterSDK.getInstance().tUid)
        request.setTotalTryTimes(3)
        return sHabityApiService.sendAdvVideoCallBack(request)
    }

    /**
     * The default name applies only when the argument is omitted. An explicit null is passed
     * through as the multipart filename.
     */
    @JvmStatic
    fun upLoadFile(token:String, name: String? = "未命名",uri: Uri,  callBack: ProgressRequestBody.UploadCallbacks): Observable<ApiResponse<UploadFileResponse>> {
        val file: RequestBody = ProgressRequestBody(uri, "*/*", callBack)
        val requestBody = MultipartBody.Part.createFormData("file", name, file)
        return sHabityApiService.upLoadFile(token, requestBody)
    }

    @JvmStatic
    fun updataAppStart(hashMap: Map<String, String>): Observable<ApiResponse<Any>> {
        val request = ApiRequest(2).putAll(hashMap)
        return sHabityApiService.updataAppStart(request)
    }

    @JvmStatic
    fun buriedPoint(hashMap: Map<String, Any>): Observable<ApiResponse<Any>> {
        val request = ApiRequest(2).putAll(hashMap)
        return sHabityApiService.buriedPoint(request)
    }

    @JvmStatic
    fun updateOnlineTime(second: Int): Observable<ApiResponse<Any>> {
        val request = ApiRequest()
        request.put("second", second)
        request.setTotalTryTimes(3)
        // Common params are switched off for this request. The map from AppCommonParamUtil is put
        // into the body directly instead, after second.
        request.setNeedCommonParams(false)
        request.putAll(AppCommonParamUtil.getAppCommonParamMap())
        return sHabityApiService.updateOnlineTime(request)
    }

}
