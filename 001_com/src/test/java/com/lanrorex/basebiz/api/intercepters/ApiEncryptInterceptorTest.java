package com.lanrorex.basebiz.api.intercepters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.api.ApiRequest;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.CommonApi;
import com.lanrorex.basebiz.utils.AppCommonParamUtil;
import com.lanrorex.basebiz.utils.EncryptUtil;
import com.lanrorex.game.AppRunner;

import java.net.InetAddress;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6 and 20 on the wire: the encrypted POST shape, and a GET whose answer reaches the caller's request. */
@RunWith(RobolectricTestRunner.class)
public class ApiEncryptInterceptorTest {
    private static final String ANSWER = "{\"code\":0,\"message\":\"\",\"data\":{\"ip\":\"10.0.0.1\"}}";

    @Test
    public void encryptedPostAndPlainGet() throws Exception {
        AppRunner.dropCrashLoopHook();
        // The game and H5 request while logged in.
        UserInfoData user = new UserInfoData();
        user.setUid("100001");
        user.setLogin_token("token-1");
        AccountManager.getInstance().saveAccountInfo(user, 7);
        MockWebServer web = new MockWebServer();
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // POST, type 1: "params=<hex>" as a form, the answer {"code":"<hex>"} decoded for the caller.
            web.enqueue(new MockResponse().setBody("{\"code\":\"" + EncryptUtil.get(1).encryptParams(ANSWER) + "\"}"));
            ApiRequest post = new ApiRequest(1);
            post.put("k", "v");
            ApiResponse<Object> posted = CommonApi.post(web.url("/p").toString(), post, true).blockingFirst();
            assertEquals("10.0.0.1", ((Map<?, ?>) posted.getData()).get("ip"));
            RecordedRequest raw = web.takeRequest();
            assertEquals("application/x-www-form-urlencoded", raw.getHeader("Content-Type"));
            String body = raw.getBody().readUtf8();
            assertTrue(body, body.matches("params=[0-9a-f]+"));
            JSONObject params = new JSONObject(EncryptUtil.get(1).decryptResult(body.substring("params=".length())));
            assertEquals("v", params.getString("k"));
            assertEquals(AppCommonParamUtil.getDeviceId(), params.getString("deviceid"));

            // GET: params in the query, no Request-Info header, the answer text on the caller's request.
            web.enqueue(new MockResponse().setBody(ANSWER));
            ApiRequest get = new ApiRequest();
            get.put("k", "v");
            get.setNeedResponseStr(true);
            CommonApi.get(web.url("/g").toString(), get, true).blockingFirst();
            raw = web.takeRequest();
            assertEquals("GET", raw.getMethod());
            assertNull(raw.getHeader("Request-Info"));
            assertEquals("v", raw.getRequestUrl().queryParameter("k"));
            assertEquals("token-1", raw.getRequestUrl().queryParameter("lt"));
            assertEquals(ANSWER, get.getResponseStr());
        } finally {
            web.shutdown();
        }
    }
}
