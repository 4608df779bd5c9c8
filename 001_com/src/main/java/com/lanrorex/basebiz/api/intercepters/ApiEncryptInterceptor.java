/*
 * Wraps each OkHttp call that carries an ApiRequest in a retry loop with growing waits. The
 * ApiRequest is either the request body itself or found through a Request-Info header. Before
 * handing the reply on, the loop turns an encrypted JSON reply into plain text. That text is read
 * once, optionally copied back into the ApiRequest, and wrapped again as a fresh JSON body.
 * Progress and multipart uploads without an ApiRequest go out with no read or write timeout, and
 * other requests pass through as they are.
 */
package com.lanrorex.basebiz.api.intercepters;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.api.ApiRequest;
import com.lanrorex.basebiz.api.ITApiUrlConfig;
import com.lanrorex.basebiz.api.ProgressRequestBody;
import com.lanrorex.basebiz.utils.EncryptUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiEncryptInterceptor  implements Interceptor {
    private static final boolean ENABLE_RES_DETAIL_LOG = false;
    /**
     * 加密响应体格式
     */
    private static final Pattern ENCRYPT_RES_REGEX = Pattern.compile("^\\{\"code\":\"([0-f]+)\"\\}$");
    /**
     * 响应体的数据类型
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 1.请求参数相关的处理
        ApiRequest apiRequest = null;
        RequestBody requestBody = request.body();
        // When the body is an ApiRequest it is sent as is, and no Request-Info header is looked
        // for.
        if (requestBody instanceof ApiRequest) {   //请求体本身就是ApiRequest
            apiRequest = (ApiRequest) requestBody;
        } else {  //从请求头中读取ApiRequest信息
            String requestParamText = request.header("Request-Info");

            if (ObjectUtils.isNotEmpty(requestParamText)) {
                //包含ApiRequest信息
                // The caller's own request (GET tag), so the answer reaches it; else a copy.
                apiRequest = request.tag(ApiRequest.class);
                if (apiRequest == null) {
                    apiRequest = GsonUtils.fromJson(requestParamText, ApiRequest.class);
                }
                // The header is removed only when it was present, so it is never sent on to the
                // server.
                request = request.newBuilder()
                        .removeHeader("Request-Info")
                        .build();
            }
        }

        if (apiRequest != null) {
            if(LogUtils.getConfig().isLogSwitch()) {
                LogUtils.dTag(ITApiUrlConfig.TAG, "请求参数", request.url(), apiRequest.dumpParams());
            }
            // This stays null if the ApiRequest's connect count already reaches its total, because
            // the loop then never runs.
            Response response = null;

            // 记录第几次尝试请求
            while (apiRequest.getConnectTimes() < apiRequest.getTotalTryTimes()) {
                if (apiRequest.getConnectTimes() >= 1) {//当前不是第一次请求
                    try {
                        // Waits grow by 5 s per earlier attempt and stop at 15 s. Before try 2 the
                        // count is 1, giving 5000 ms; before try 3 it is 10000 ms; from try 4 on
                        // it is 15000 ms.
                        int waitTime = Math.min(5000 * apiRequest.getConnectTimes(), 15000);//重新连接时等待一定的时间,有一个上限
                        LogUtils.eTag(ITApiUrlConfig.TAG,request.url(), "下次请求等待(ms):" + waitTime);
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        // The interrupt flag is restored so callers can still see it, but the loop
                        // still goes on to the next attempt.
                        Thread.currentThread().interrupt();
                    }
                }
                // The count goes up before proceeding, so the checks below already treat this
                // attempt as used.
                apiRequest.setConnectTimes(apiRequest.getConnectTimes() + 1);
                LogUtils.dTag(ITApiUrlConfig.TAG,request.url(),"进行第" + apiRequest.getConnectTimes() + "次请求");

                try {

                    response = chain.proceed(request);

                    if (!response.isSuccessful()) {//请求的http出现异常
                        LogUtils.eTag(ITApiUrlConfig.TAG,"HTTP异常", request.url(), response.headers().toString());
                        if (apiRequest.getConnectTimes() < apiRequest.getTotalTryTimes()) {
                            response.close();// the next proceed needs it closed
                        }
                        // On the last attempt this continue ends the loop, and the unsuccessful
                        // response is returned still open.
                        continue;
                    }


                    // 2.响应结果的安全性相关的处理
                    ResponseBody responseBody = response.body();

                    // string() consumes the body, so it cannot be read again, and a new body is
                    // built from the text below.
                    String responseText = responseBody.string();
                    // Encrypt type 0 means plain replies. Any other type decrypts only when the
                    // whole text is exactly one JSON object with a single code field; other
                    // replies pass through unchanged.
                    if (apiRequest.getEncryptType() != 0) {//有加密才进行匹配判断是否需要解密
                        Matcher matcher = ENCRYPT_RES_REGEX.matcher(responseText);
                        if (matcher.matches()) {//包含加密特征 才进行解密
                            String encryptedResult = matcher.group(1);

                            // The helper picked by the encrypt type turns the captured code value
                            // into the plain response text.
                            responseText = EncryptUtil.get(apiRequest.getEncryptType()).decryptResult(encryptedResult);
                        }
                    }
                    if(LogUtils.getConfig().isLogSwitch()) {
                        LogUtils.dTag(ITApiUrlConfig.TAG, "响应", request.url(), responseText);
                    }
                    responseBody.close();

                    // This runs after decryption, so the ApiRequest receives the plain text.
                    if (apiRequest.isNeedResponseStr()) {// 需要把响应原始的json字符串返回
                        apiRequest.setResponseStr(responseText);
                    }

                    // The new body is always labelled as UTF-8 JSON, whatever the server's content
                    // type was.
                    responseBody = ResponseBody.create(MEDIA_TYPE_JSON, responseText);
                    response = response.newBuilder().body(responseBody).build();

                    response.close();

                    break;// HTTP请求成功则跳出重试
                } catch (Exception e) {
                    LogUtils.eTag(ITApiUrlConfig.TAG,"发生异常", request.url(), e);
                    // Exceptions from proceeding, reading or decrypting are swallowed while tries
                    // remain, and the one from the last try goes up to OkHttp's caller.
                    if (apiRequest.getConnectTimes() >= apiRequest.getTotalTryTimes()) {//重试次数用完则抛出异常
                        throw e;
                    } else {
                        e.printStackTrace();
                    }
                }
            }

            return response;
        }


        // This is only reached without an ApiRequest. A zero timeout means no limit in OkHttp, so
        // slow uploads are not cut off.
        if ((requestBody instanceof ProgressRequestBody) || (requestBody instanceof MultipartBody)) { // 带进度条上传 带文件上传
            return chain
                    .withWriteTimeout(0, TimeUnit.MILLISECONDS)
                    .withReadTimeout(0, TimeUnit.MILLISECONDS)
                    .proceed(request);
        }

        // 3.无需处理的情况，直接以原样请求
        LogUtils.dTag(ITApiUrlConfig.TAG,request.method(),request.url());
        return chain.proceed(request);
    }
}
