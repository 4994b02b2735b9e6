/*
 * Checks that ErrorActivity's button copies the customer-service QQ number only once
 * MyApp.systemInfoBean is loaded. A first activity, started with no system info, shows the
 * "unknown token" toast, and its click leaves the clipboard empty. After loggedIn(), a second
 * activity fills systemInfoBean, and its click puts the labelled number on the clipboard.
 */
package com.galdavex.jusoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.galdavex.jusoubao.ui.ErrorActivity;
import com.galdavex.jusoubao.ui.tools.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ErrorActivityTest extends AppTestBase {
    @Test
    public void buttonCopiesTheQqOnceSystemInfoIsLoaded() {
        // Cleared so the first ErrorActivity starts with no system info left over from an earlier
        // test of this sandbox.
        MyApp.systemInfoBean = null;
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("unknown token"));
        error.findViewById(R.id.button).performClick();
        assertFalse(clipboard.hasPrimaryClip());
        loggedIn();
        error = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        waitFor(() -> MyApp.systemInfoBean != null);
        error.findViewById(R.id.button).performClick();
        ClipData clip = clipboard.getPrimaryClip();
        assertEquals("客服QQ", clip.getDescription().getLabel());
        assertEquals("800012345", clip.getItemAt(0).getText());
    }
}
