/*
 * Starts MainActivity under Robolectric the way the launcher would, and keeps what the tests need:
 * the launch Intent, the controller for later lifecycle calls such as newIntent, the activity and
 * its SystemWebView. Through the web view it reaches Cordova's plugin manager, so tests get plugin
 * instances and call execute on them directly. Answers records each result sent to a callback as
 * text, so a test can compare a whole list with its toString. install adds another package with a
 * launcher activity, so code that looks apps up through the package manager finds it.
 */
package com.calnefen.luhua;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** MainActivity as Android launches it from the manifest's launcher entry, for the tests. */
public class LaunchedApp {

    public final Intent launchIntent;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final SystemWebView webView;

    public LaunchedApp() {
        // Asking for the app's own launch intent resolves the manifest's main launcher activity;
        // MainActivityTest checks that this is MainActivity.
        launchIntent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calnefen.luhua");
        // setup() runs the activity through create, start and resume, so the page and plugins are
        // loaded before any test reads them.
        controller = Robolectric.buildActivity(MainActivity.class, launchIntent).setup();
        activity = controller.get();
        // If no view has id 100, this is null, and plugin() and answers() then throw
        // NullPointerException.
        webView = activity.findViewById(100);
    }

    /**
     * The tests call execute on the returned object themselves, so no JavaScript bridge takes
     * part.
     */
    public CordovaPlugin plugin(String service) {
        return webView.getCordovaWebView().getPluginManager().getPlugin(service);
    }

    /**
     * Each call gives a new, empty Answers, so the results of separate execute calls are never
     * mixed.
     */
    public Answers answers() {
        return new Answers(webView.getCordovaWebView());
    }

    /** Installs another app, with a launcher activity, in Robolectric's package manager. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        // The activity is registered first, and then the filter is attached to it.
        packageManager.addActivityIfNotPresent(main);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** A callback that keeps each answer as "STATUS:message". */
    public static class Answers extends CallbackContext {
        /**
         * Holds one entry per result, in the order the plugin sent them.
         */
        public final List<String> all = new ArrayList<>();

        Answers(CordovaWebView webView) {
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            // getStatus gives the status ordinal, and values() turns it back into a name, so an
            // error result with message "x" is kept as "ERROR:x". This override stores the result
            // and passes nothing on to the web view.
            all.add(PluginResult.Status.values()[result.getStatus()] + ":" + result.getStrMessage());
        }
    }
}
