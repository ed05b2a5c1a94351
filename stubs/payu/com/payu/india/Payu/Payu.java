// Stand-in for PayU's payment SDK (com.payu.india), not served here: the SDK's hold on the app context.
package com.payu.india.Payu;

import android.content.Context;

public class Payu {
    private static Context sContext;

    public static void setInstance(Context context) {
        sContext = context.getApplicationContext();
    }
}
