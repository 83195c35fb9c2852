/*
 * Drives EvviniaPlugin's startPay through a launched MainActivity. Robolectric plays the pay app:
 * the plugin starts it for result, and the test feeds its answer back to the activity. The tests
 * cover a missing pay app, success, a failure answer, cancellation, an unknown action and a short
 * argument list, checking each callback against the plugin's message constants.
 */
package com.evvinia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calnefen.luhua.LaunchedApp;
import com.evvinia.appayassistex.APPayAssistEx;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class EvviniaPluginTest {

    /**
     * JUnit creates a new instance for every test method, so each test gets its own launched app
     * and plugin.
     */
    private final LaunchedApp app = new LaunchedApp();
    private final CordovaPlugin plugin = app.plugin("EvviniaPlugin");

    /**
     * Builds the data the pay app would return, for example "evvinia_pay_success" gives a "result"
     * extra of {"evvinia_pay_res":"evvinia_pay_success"}.
     */
    private static Intent payAppAnswer(String res) {
        return new Intent().putExtra("result", "{\"evvinia_pay_res\":\"" + res + "\"}");
    }

    @Test
    public void payAppNotInstalledStartsNothing() throws Exception {
        LaunchedApp.Answers answers = app.answers();

        // execute still returns true here; the failure reaches the caller only through the
        // callback.
        assertTrue(plugin.execute("startPay", new JSONArray("[\"order-1\",\"00\"]"), answers));

        assertEquals("[ERROR:" + EvviniaPlugin.ERR_INSTALL_MSG + "]", answers.all.toString());
        assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
    }

    @Test
    public void payAppIsStartedAndItsAnswerReachesTheCallback() throws Exception {
        LaunchedApp.install(APPayAssistEx.PAY_APP_PACKAGE);
        LaunchedApp.Answers paid = app.answers();

        plugin.execute("startPay", new JSONArray("[\"order-1\",\"00\"]"), paid);
        IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(1356, started.requestCode);
        assertEquals(APPayAssistEx.PAY_APP_PACKAGE, started.intent.getPackage());
        // The first argument travels as payData and the second as mode, and the app's own package
        // is added as packageName.
        assertEquals("order-1", started.intent.getStringExtra("payData"));
        assertEquals("00", started.intent.getStringExtra("mode"));
        assertEquals("com.calnefen.luhua", started.intent.getStringExtra("packageName"));
        // Nothing is answered before the pay app replies, so the callback is held until the result
        // comes back.
        assertTrue(paid.all.isEmpty());
        // receiveResult delivers this result to the activity's onActivityResult with the request
        // code of the started intent. OK:OK appears only if the activity hands the result on to
        // the plugin.
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, payAppAnswer("evvinia_pay_success"));
        assertEquals("[OK:OK]", paid.all.toString());

        // A new Answers for each round keeps the payments apart, while the same plugin instance
        // serves all three.
        LaunchedApp.Answers refused = app.answers();
        plugin.execute("startPay", new JSONArray("[\"order-2\",\"00\"]"), refused);
        started = shadowOf(app.activity).getNextStartedActivityForResult();
        // A RESULT_OK carrying a failure value is still reported as ERR_MSG.
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, payAppAnswer("evvinia_pay_fail"));
        assertEquals("[ERROR:" + EvviniaPlugin.ERR_MSG + "]", refused.all.toString());

        LaunchedApp.Answers cancelled = app.answers();
        plugin.execute("startPay", new JSONArray("[\"order-3\",\"00\"]"), cancelled);
        started = shadowOf(app.activity).getNextStartedActivityForResult();
        // Cancelling with no data Intent at all must also give ERR_MSG rather than an exception.
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("[ERROR:" + EvviniaPlugin.ERR_MSG + "]", cancelled.all.toString());
    }

    @Test
    public void anotherActionOrAMissingArgumentIsAnError() throws Exception {
        LaunchedApp.Answers otherAction = app.answers();
        LaunchedApp.Answers missingArgument = app.answers();

        // An unknown action is reported through the callback with ERR_START_FUNC_MSG, and execute
        // still returns true.
        assertTrue(plugin.execute("refund", new JSONArray("[\"order-1\",\"00\"]"), otherAction));
        // With the mode argument missing, the callback gets ERR_MSG and execute does not throw.
        assertTrue(plugin.execute("startPay", new JSONArray("[\"order-1\"]"), missingArgument));

        assertEquals("[ERROR:" + EvviniaPlugin.ERR_START_FUNC_MSG + "]", otherAction.all.toString());
        assertEquals("[ERROR:" + EvviniaPlugin.ERR_MSG + "]", missingArgument.all.toString());
    }
}
