/*
 * Stand-in for the bank SDK's BankABCCaller, which cannot be had here. It does the SDK's Android
 * work for its callers: it looks the bank app up through the PackageManager and starts it with
 * an Intent. The bank app is another program; it comes back to the named callback activity.
 */
package com.example.caller;

import android.content.Context;
import android.content.Intent;

public class BankABCCaller {

    public static final String BANK_APP_PACKAGE = "com.example.bankabc";

    public static boolean isBankABCAvaiable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(BANK_APP_PACKAGE) != null;
    }

    public static void startBankABC(Context context, String callbackPackage, String callbackActivity,
            String method, String token) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(BANK_APP_PACKAGE);
        if (intent == null) {
            return;
        }
        intent.putExtra("callbackPackage", callbackPackage);
        intent.putExtra("callbackActivity", callbackActivity);
        intent.putExtra("method", method);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }
}
