/*
 * Exposes two actions: "callMbapPay" launches the bank app through BankABCCaller with a token,
 * naming this app's package and MainActivity as the return target, and "isMbapInstalled" reports
 * whether that app is available. The payment callback waits in a static field until
 * MainActivity.onNewIntent passes the bank's response extra to onResume.
 */
package com.selvetro.callmbap;

import com.example.caller.BankABCCaller;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class callMbap extends CordovaPlugin {  
  
    private static CallbackContext callContext = null;  
    private static CordovaInterface mCordova = null;  

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {  
        boolean result = true;  
        
        mCordova = cordova;  
        
        if(action.equals("callMbapPay")) {  
            String token = args.getString(0);  
            callMbapPay(callbackContext, token);  
        } else if(action.equals("isMbapInstalled")) {  
            isMbapInstalled(callbackContext);  
        } else {  
            // Returning false lets Cordova report the action as unknown.
            result = false;  
        }  
          
        return result;  
    }  
      
    private  void callMbapPay(CallbackContext cbContext, String token) {
        // An empty token fails at once without launching the bank app.
        if(token.equals("")) {
            cbContext.error("无有效的token"); 
        } else {
            // Kept until onResume delivers the bank app's answer
            callContext = cbContext;
            BankABCCaller.startBankABC(cordova.getActivity(), "com.calnefen.luhua", "com.calnefen.luhua.MainActivity", "pay", token); 
        }
        
    }
    
    private  void isMbapInstalled(CallbackContext cbContext) {
        if( BankABCCaller.isBankABCAvaiable(cordova.getActivity())) {
            cbContext.success("SUCCESS");
        } else {
            cbContext.error("您未安装农行掌上银行");
        }
    }

    public static void onResume(String response) {
            // Does nothing unless a payment is pending; clearing afterwards means a repeated
            // response is ignored.
            if (callContext != null  && mCordova != null) {
                callContext.success(response);  
                callContext = null;  
                mCordova = null;  
            }
    }
     
}
