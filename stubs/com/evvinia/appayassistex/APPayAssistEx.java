/*
 * Stand-in for the pay SDK's APPayAssistEx, which cannot be had here. It does the SDK's Android
 * work for its one caller: it looks the pay app up through the PackageManager and starts it for
 * result. The pay app is another program; this class never answers for it.
 */
package com.evvinia.appayassistex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class APPayAssistEx {

    public static final String PAY_APP_PACKAGE = "com.evvinia.payapp";

    /**
     * Returns 0 when the pay app was started for result 1356, -2 when it is not installed and
     * -1 when it could not be started.
     */
    public static int startPay(Activity activity, String payData, String mode, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PAY_APP_PACKAGE);
        if (intent == null) {
            return -2;
        }
        intent.putExtra("payData", payData);
        intent.putExtra("mode", mode);
        intent.putExtra("packageName", packageName);
        try {
            activity.startActivityForResult(intent, 1356);
        } catch (ActivityNotFoundException e) {
            return -1;
        }
        return 0;
    }
}
