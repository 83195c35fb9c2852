package com.calnefen.luhua;

import android.content.Intent;
import android.os.Bundle;

import com.selvetro.callmbap.callMbap;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    /** The extra in which the bank app brings its answer back to this activity. */
    public static final String BANK_RESPONSE = "response";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // launchUrl is filled from config during super.onCreate, so this must follow it.
        loadUrl(launchUrl);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The bank app comes back to this singleTop activity with its answer.
        if (intent.hasExtra(BANK_RESPONSE))
        {
            callMbap.onResume(intent.getStringExtra(BANK_RESPONSE));
        }
    }
}
