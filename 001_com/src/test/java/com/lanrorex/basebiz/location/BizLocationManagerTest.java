/*
 * Starts the location load under Robolectric, which grants no location permission, and waits until
 * the manager holds the place the local game server reports. It then checks that a later
 * cloud-control request carries that place and the device ids as common parameters. The expected
 * place is Beijing, Dongcheng district, at 39.928, 116.416.
 */
package com.lanrorex.basebiz.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrorex.basebiz.utils.AppCommonParamUtil;
import com.lanrorex.game.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.torsavex.manage.api.HabityApi;
import standin.server.GameServer;

/** Without a location permission the server's place fills LocationInfo and rides on every request. */
@RunWith(RobolectricTestRunner.class)
public class BizLocationManagerTest {

    @Test
    public void serverLocationFilledAndSentWithCommonParams() throws Exception {
        AppRunner runner = new AppRunner();
        try {
            BizLocationManager location = BizLocationManager.getInstance();
            location.startLoadLocation();
            // The city is the polled field; 20 s covers the request plus the looper turns runUntil
            // makes between checks.
            assertTrue(runner.runUntil(() -> "北京".equals(location.getCity()), 20000));
            assertEquals("北京", location.getProvince());
            assertEquals("东城区", location.getDistrict());
            assertEquals("39.928", location.getLat());
            assertEquals("116.416", location.getLng());

            HabityApi.cloudControl().blockingFirst();
            // The newest recorded request is the cloud call, since blockingFirst returned only
            // after it was answered.
            GameServer.Received sent = runner.server.requests.get(runner.server.requests.size() - 1);
            assertEquals("api/app/cloud", sent.path);
            assertEquals("北京", sent.param("province"));
            assertEquals("北京", sent.param("city"));
            // The district goes out under the key country.
            assertEquals("东城区", sent.param("country"));
            assertEquals(AppCommonParamUtil.getDeviceId(), sent.param("deviceid"));
            // Equal values alone would pass if both were empty, so the id must also be longer than
            // 10 characters.
            assertTrue(sent.param("deviceid").length() > 10);
            assertEquals(AppCommonParamUtil.getOpenBatchId(), sent.param("obatchid"));
        } finally {
            // In finally, so the server and activities stop even when an assertion fails.
            runner.stop();
        }
    }
}
