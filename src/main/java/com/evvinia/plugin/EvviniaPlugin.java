/*
 * Starts a payment through APPayAssistEx for the JavaScript "startPay" action and reports the
 * outcome to the caller. execute stores the callback in a static field and registers this plugin
 * for activity results only when the start call succeeds. onActivityResult later parses the
 * returned intent and settles that same stored callback, so a second startPay before the result
 * arrives replaces it.
 */
package com.evvinia.plugin;

import android.content.Intent;

import com.evvinia.appayassistex.APPayAssistEx;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件
 *
 */
public class EvviniaPlugin extends CordovaPlugin {

    protected static final String ERR_MSG = "支付失败！";
    protected static final String ERR_INSTALL_MSG = "通联支付插件未安装！";
    protected static final String ERR_START_MSG = "通联支付插件启动失败！";
    protected static final String ERR_START_FUNC_MSG = "通联支付插件调用方法错误！";

    protected static CallbackContext currentCallbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        try {
            if ("startPay".equals(action)) {
                // Stored before the start call so onActivityResult can settle it later.
                currentCallbackContext = callbackContext;
                int ret = APPayAssistEx.startPay(cordova.getActivity(), args.getString(0), args.getString(1),
                        "com.calnefen.luhua");

                // -1 and -2 get distinct errors; any other return value counts as started.
                if (ret == -1) {
                    currentCallbackContext.error(ERR_START_MSG);
                } else if (ret == -2) {
                    currentCallbackContext.error(ERR_INSTALL_MSG);
                } else {
                    // Without this, the payment activity's result would not be routed to
                    // onActivityResult.
                    cordova.setActivityResultCallback(this);
                }
            } else {
                callbackContext.error(ERR_START_FUNC_MSG);
            }
        } catch (JSONException e) {
            currentCallbackContext.error(ERR_MSG);
        }
        // True even for unknown actions, which were already failed through the callback.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other request code or a null intent skips to the error at the end.
        if ((1356 == requestCode) && (intent != null)) {
            String result = null;
            try {
                // The "result" extra is a JSON string; a missing "evvinia_pay_res" field throws
                // and fails the payment.
                JSONObject resDataObj = new JSONObject(intent.getExtras().getString("result"));
                result = resDataObj.getString("evvinia_pay_res");
            } catch (JSONException e) {
                currentCallbackContext.error(ERR_MSG);
                return;
            }
            // Only the exact value "evvinia_pay_success" counts as paid.
            if (result != null && result.equals("evvinia_pay_success")) {
                currentCallbackContext.success();
                return;
            } 
        } 
        currentCallbackContext.error(ERR_MSG);
    }

}
