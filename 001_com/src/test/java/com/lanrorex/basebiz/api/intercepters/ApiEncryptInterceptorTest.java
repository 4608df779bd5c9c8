/*
 * Checks the encrypted POST path against a local MockWebServer. The request body must be a form
 * with one hex params field, and a hex answer must reach the caller decrypted and parsed. The test
 * encrypts the expected answer and decrypts the captured request with the same EncryptUtil type 1
 * the app uses, so both directions are checked.
 */
package com.lanrorex.basebiz.api.intercepters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** On the wire: an encrypted POST is sent as a hex form and its hex answer decoded for the caller. */
@RunWith(RobolectricTestRunner.class)
public class ApiEncryptInterceptorTest {
    /**
     * The plain answer; after decryption the caller must see data.ip as 10.0.0.1.
     */
    private static final String ANSWER = "{\"code\":0,\"message\":\"\",\"data\":{\"ip\":\"10.0.0.1\"}}";

    @Test
    public void encryptedPostSendsFormAndDecodesTheAnswer() throws Exception {
        // Runs first, so the crash handler's endless loop task cannot hold the main thread under
        // Robolectric.
        AppRunner.dropCrashLoopHook();
        MockWebServer web = new MockWebServer();
        // Port 0 lets the system choose a free port; web.url then gives the real address.
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // POST, type 1: "params=<hex>" as a form, the answer {"code":"<hex>"} decoded for the caller.
            web.enqueue(new MockResponse().setBody("{\"code\":\"" + EncryptUtil.get(1).encryptParams(ANSWER) + "\"}"));
            ApiRequest post = new ApiRequest(1);
            post.put("k", "v");
            // blockingFirst waits for the first emission, so every assertion below runs after the
            // full round trip.
            ApiResponse<Object> posted = CommonApi.post(web.url("/p").toString(), post, true).blockingFirst();
            assertEquals("10.0.0.1", ((Map<?, ?>) posted.getData()).get("ip"));
            RecordedRequest raw = web.takeRequest();
            assertEquals("application/x-www-form-urlencoded", raw.getHeader("Content-Type"));
            String body = raw.getBody().readUtf8();
            // Only lowercase hex digits pass, and the body holds nothing but the one field.
            assertTrue(body, body.matches("params=[0-9a-f]+"));
            // The request decrypts with the same scheme, and its JSON holds the caller's k and
            // common params such as deviceid.
            JSONObject params = new JSONObject(EncryptUtil.get(1).decryptResult(body.substring("params=".length())));
            assertEquals("v", params.getString("k"));
            assertEquals(AppCommonParamUtil.getDeviceId(), params.getString("deviceid"));
        } finally {
            // In finally, so a failed assertion still frees the port.
            web.shutdown();
        }
    }
}
