package com.calnefen.luhua;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // launchUrl is filled from config during super.onCreate, so this must follow it.
        loadUrl(launchUrl);
    }
}
