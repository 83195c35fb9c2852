package com.selvetro.callmbap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnefen.luhua.LaunchedApp;
import com.calnefen.luhua.MainActivity;
import com.example.caller.BankABCCaller;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class callMbapTest {

    /**
     * JUnit creates a new instance for every test, so each test starts without the bank app
     * installed unless it installs it itself.
     */
    private final LaunchedApp app = new LaunchedApp();
    private final CordovaPlugin plugin = app.plugin("callMbap");

    @Test
    public void isMbapInstalledFollowsTheBankApp() throws Exception {
        LaunchedApp.Answers missing = app.answers();
        plugin.execute("isMbapInstalled", new JSONArray(), missing);
        assertEquals("[ERROR:您未安装农行掌上银行]", missing.all.toString());

        // Installing between two calls in one test changes the answer, so the check runs on each
        // call and the first result is not remembered.
        LaunchedApp.install(BankABCCaller.BANK_APP_PACKAGE);
        LaunchedApp.Answers installed = app.answers();
        plugin.execute("isMbapInstalled", new JSONArray(), installed);
        assertEquals("[OK:SUCCESS]", installed.all.toString());
    }

    @Test
    public void emptyTokenStartsNothing() throws Exception {
        LaunchedApp.install(BankABCCaller.BANK_APP_PACKAGE);
        LaunchedApp.Answers answers = app.answers();

        // Even with the bank app installed, an empty token is refused before anything is started.
        plugin.execute("callMbapPay", new JSONArray("[\"\"]"), answers);

        assertEquals("[ERROR:无有效的token]", answers.all.toString());
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void bankAppAnswerComesBackThroughMainActivityOnce() throws Exception {
        LaunchedApp.install(BankABCCaller.BANK_APP_PACKAGE);
        LaunchedApp.Answers answers = app.answers();

        plugin.execute("callMbapPay", new JSONArray("[\"token-1\"]"), answers);
        // The bank app is started with startActivity, not for result, so its answer must come back
        // through the callback activity instead.
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(BankABCCaller.BANK_APP_PACKAGE, started.getPackage());
        assertEquals("token-1", started.getStringExtra("token"));
        assertEquals("pay", started.getStringExtra("method"));
        assertEquals(MainActivity.class.getName(), started.getStringExtra("callbackActivity"));

        // Builds the Intent the bank app would send back: it is aimed at the callback package and
        // activity the plugin handed over, with the answer under MainActivity.BANK_RESPONSE.
        Intent back = new Intent()
                .setClassName(started.getStringExtra("callbackPackage"), started.getStringExtra("callbackActivity"))
                .putExtra(MainActivity.BANK_RESPONSE, "paid");
        // The same answer is delivered twice through onNewIntent, but only one OK:paid is
        // recorded, so a repeated delivery does not reach the callback again.
        app.controller.newIntent(back);
        app.controller.newIntent(back);

        assertEquals("[OK:paid]", answers.all.toString());
    }

    @Test
    public void anotherActionIsRefused() throws Exception {
        // Unlike EvviniaPlugin, callMbap makes execute return false for an action it does not
        // handle.
        assertFalse(plugin.execute("refund", new JSONArray("[\"token-1\"]"), app.answers()));
    }
}
