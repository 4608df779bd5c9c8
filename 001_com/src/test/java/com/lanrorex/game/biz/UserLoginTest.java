package com.lanrorex.game.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.model.CheckCodeModel;
import com.qtt.gcenter.sdk.entities.GCUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** Logins through UserModel (jobs 1, 7, 16, 18): each saves the account and emits its event; -1001 logs out. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    private static final String PHONE = "13800138000";

    private AppRunner runner;
    private final List<Integer> events = new ArrayList<>();
    private final Observer<UserAccountEvent> observer = e -> events.add(e.eventType);
    private final AccountManager account = AccountManager.getInstance();

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        account.observeAccountEvent(observer);
    }

    @After
    public void tearDown() {
        LiveEventBus.get(UserAccountEvent.class).removeObserver(observer);
        runner.stop();
    }

    /** Waits for the next account event; returns its type. */
    private int nextEvent() throws Exception {
        int count = events.size();
        assertTrue(runner.runUntil(() -> events.size() > count, 20000));
        return events.get(count);
    }

    private GameServer.Received last() {
        return runner.server.requests.get(runner.server.requests.size() - 1);
    }

    @Test
    public void visitorQttAutoAndPhoneLoginsSaveTheAccount() throws Exception {
        UserModel model = new UserModel();
        GameServer server = runner.server;

        model.visitLogin();
        assertEquals(8, nextEvent());
        assertTrue(account.isVisitor());
        assertEquals(server.tokens.get(account.getLoginToken()), account.getUid());

        GCUserInfo info = new GCUserInfo();
        info.platform = "wechat";
        info.ticket = "ticket-1";
        info.ext.put("wechatNickname", "Ann");
        model.loginQtt(info);
        assertEquals(9, nextEvent());
        assertFalse(account.isVisitor());
        assertEquals("Ann", server.accounts.get(account.getUid()).info.get(0).nickname);

        // Auto login sends the saved token.
        String token = account.getLoginToken();
        model.autoLogin();
        assertEquals(7, nextEvent());
        assertEquals("api/account/login/auto", last().path);
        assertEquals(token, last().param("lt"));

        new CheckCodeModel().sendCheckCode(PHONE, "login");
        assertTrue(runner.runUntil(() -> server.smsCodes.containsKey(PHONE), 20000));
        model.phoneLogin(PHONE, server.smsCodes.get(PHONE), 0);
        assertEquals(6, nextEvent());
        assertEquals(PHONE, account.getMobile());
    }

    @Test
    public void unknownTokenLogsOut() throws Exception {
        UserModel model = new UserModel();
        model.visitLogin();
        assertEquals(8, nextEvent());

        runner.server.tokens.clear();
        model.autoLogin();
        assertEquals(UserAccountEvent.TYPE_LOGOUT, nextEvent());
        assertFalse(account.isUserLogin());
        assertNull(account.getUid());
    }
}
