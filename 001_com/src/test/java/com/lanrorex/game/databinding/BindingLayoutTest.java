/*
 * Inflates page_error_view and asks the generated data binding mapper to bind it as
 * activity_login. The mapper must throw an IllegalArgumentException whose message says the tag for
 * activity_login is invalid, because the root's tag belongs to a different layout.
 */
package com.lanrorex.game.databinding;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;

import com.lanrorex.game.AppRunner;
import com.lanrorex.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Data binding: the mapper refuses a root whose tag names another layout. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutTest {

    @Test
    public void rootWithAnotherLayoutsTagIsRefused() {
        AppRunner.dropCrashLoopHook();
        View pageError = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.page_error_view, null);
        try {
            // fail is reached only if the mapper returns without throwing. The view is inflated
            // with a null parent, so its root is page_error_view's own root.
            new com.lanrorex.game.DataBinderMapperImpl().getDataBinder(null, pageError, R.layout.activity_login);
            fail("bound a page_error_view root as activity_login");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("The tag for activity_login is invalid"));
        }
    }
}
