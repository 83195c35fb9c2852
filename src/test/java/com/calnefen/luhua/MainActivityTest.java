/*
 * Checks that launching the app's package starts MainActivity, that the activity loads the bundled
 * index page into its web view, and that Cordova's plugin manager holds both plugins under their
 * service names.
 */
package com.calnefen.luhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evvinia.plugin.EvviniaPlugin;
import com.selvetro.callmbap.callMbap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromTheLauncherWithThePageAndBothPlugins() {
        LaunchedApp app = new LaunchedApp();

        assertEquals(MainActivity.class.getName(), app.launchIntent.getComponent().getClassName());
        assertEquals("file:///android_asset/www/index.html", shadowOf(app.webView).getLastLoadedUrl());
        assertTrue(app.plugin("EvviniaPlugin") instanceof EvviniaPlugin);
        assertTrue(app.plugin("callMbap") instanceof callMbap);
    }
}
