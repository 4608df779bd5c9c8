package com.lanrorex.game.databinding;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.lanrorex.game.AppRunner;
import com.lanrorex.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Data binding: a binding layout comes back bound to its views; a root with another tag is refused. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutTest {

    @Test
    public void bindingFieldsAreTheLayoutsViews() {
        AppRunner.dropCrashLoopHook();
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        PhoneLoginDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.phone_login_dialog, null, false);

        View root = binding.getRoot();
        assertTrue(binding instanceof PhoneLoginDialogBindingImpl);
        assertSame(root.findViewById(R.id.edt_phone), binding.edtPhone);
        assertSame(root.findViewById(R.id.edt_verification), binding.edtVerification);
        assertSame(root.findViewById(R.id.bt_login), binding.btLogin);
        PhoneLoginDialogBinding byTag = DataBindingUtil.bind(root);
        assertSame(binding.edtPhone, byTag.edtPhone);
    }

    @Test
    public void rootWithAnotherLayoutsTagIsRefused() {
        AppRunner.dropCrashLoopHook();
        View pageError = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.page_error_view, null);
        try {
            new com.lanrorex.game.DataBinderMapperImpl().getDataBinder(null, pageError, R.layout.activity_login);
            fail("bound a page_error_view root as activity_login");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("The tag for activity_login is invalid"));
        }
    }
}
