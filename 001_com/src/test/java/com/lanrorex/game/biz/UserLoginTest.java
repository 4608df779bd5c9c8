/*
 * Records the type of each account event through an observer registered on AccountManager, and
 * nextEvent waits until a new type arrives. A visit login is expected to raise event type 8.
 * Clearing the server's tokens then makes autoLogin send a token the server no longer knows, which
 * must raise TYPE_LOGOUT and leave no uid.
 */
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

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A login through UserModel whose token the server no longer knows (-1001) logs the account out. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    private AppRunner runner;
    /**
     * Filled by the observer as events arrive; nextEvent reads it by index rather than taking the
     * last entry.
     */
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
        // Removes the observer from the event bus, so events in later tests do not reach this
        // list.
        LiveEventBus.get(UserAccountEvent.class).removeObserver(observer);
        runner.stop();
    }

    /** Waits for the next account event; returns its type. */
    private int nextEvent() throws Exception {
        // The count is noted before waiting, so an event already recorded cannot satisfy the wait.
        int count = events.size();
        assertTrue(runner.runUntil(() -> events.size() > count, 20000));
        return events.get(count);
    }

    @Test
    public void unknownTokenLogsOut() throws Exception {
        UserModel model = new UserModel();
        model.visitLogin();
        assertEquals(8, nextEvent());

        // With its tokens cleared, the server no longer knows the token that the visit login
        // saved.
        runner.server.tokens.clear();
        model.autoLogin();
        assertEquals(UserAccountEvent.TYPE_LOGOUT, nextEvent());
        assertFalse(account.isUserLogin());
        assertNull(account.getUid());
    }
}
