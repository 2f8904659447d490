/*
 * Starts WXEntryActivity under Robolectric with a view intent whose _wxapi_command_type extra is
 * 1, and checks that the activity is already finishing once setup returns.
 */
package com.evrotia.app.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void callbackPageRunsTheSignInBaseAndCloses() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("_wxapi_command_type", 1);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
