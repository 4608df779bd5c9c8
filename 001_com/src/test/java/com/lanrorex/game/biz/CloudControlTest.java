/*
 * First, the test fetches cloud control once to fill the cache, then stops that runner so later
 * requests fail. UserModel's LiveData should then give null while CloudControl's statics take the
 * cached values. A second runner serves different flags. The test checks that they are applied,
 * that the last request went to api/app/cloud with encrypt type 2, and that the cache holds the
 * same data the LiveData returned.
 */
package com.lanrorex.game.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.google.gson.reflect.TypeToken;
import com.lanrorex.basebiz.api.ApiCacheManager;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.cloud.bean.CloudControlBean;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.api.HabityApiUrl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.torsavex.manage.api.HabityApi;
import standin.server.GameServer;

/** Cloud control is fetched (encrypted, type 2), cached and applied; offline the cache applies. */
@RunWith(RobolectricTestRunner.class)
public class CloudControlTest {

    /** The first value the LiveData gets (null included). */
    static <T> T await(AppRunner runner, LiveData<T> data) throws Exception {
        // Records every value, but only the first is returned, even when it is null. This lets the
        // offline case be detected. The observer is never removed.
        List<T> got = new ArrayList<>();
        data.observeForever(got::add);
        assertTrue(runner.runUntil(() -> !got.isEmpty(), 20000));
        return got.get(0);
    }

    @Test
    public void fetchedCachedAppliedAndCacheUsedOffline() throws Exception {
        // An earlier run cached review mode on and a 3 s splash.
        AppRunner runner = new AppRunner();
        runner.server.setCloudFlag("qyc_review", true);
        runner.server.setCloudValue("ad_config", "splash_timeout", 3);
        // blockingFirst holds this thread until the fetch completes, so the cache is written
        // before the runner stops.
        HabityApi.cloudControl().blockingFirst();
        // Once the server is stopped, the next cloud fetch fails.
        runner.stop();

        // Offline: the fetch fails and the flags come from the cache.
        assertNull(await(runner, new UserModel().cloudControl()));
        assertTrue(CloudControl.getReviewMode());
        assertEquals(3, CloudControl.getSplashTimeOut());

        // Online: the server's flags are applied and cached.
        runner = new AppRunner();
        try {
            // This server sets no review flag and no ad_config value. Review mode is therefore
            // expected to be off, and the timeout is expected to be 5 rather than the cached 3.
            runner.server.setCloudFlag("ad_splash_screen", false);
            CloudControlBean bean = await(runner, new UserModel().cloudControl());
            assertFalse(CloudControl.getReviewMode());
            assertFalse(CloudControl.showSplashAD);
            assertEquals(5, CloudControl.getSplashTimeOut());
            // The most recent request recorded by the server is taken as the cloud fetch.
            GameServer.Received request = runner.server.requests.get(runner.server.requests.size() - 1);
            assertEquals("api/app/cloud", request.path);
            assertEquals(2, request.encryptType);
            // An anonymous TypeToken subclass keeps the generic type
            // ApiResponse<CloudControlBean>, which a plain class literal would lose, so the cache
            // can rebuild it.
            ApiResponse<CloudControlBean> cached = ApiCacheManager.get().getCache(HabityApiUrl.sCloudControl,
                    new TypeToken<ApiResponse<CloudControlBean>>() {
                    }.getType());
            assertEquals(bean.getCacheData(), cached.getData().getCacheData());
        } finally {
            runner.stop();
        }
    }
}
