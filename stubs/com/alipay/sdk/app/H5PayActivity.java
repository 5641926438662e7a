// Stand-in for Alipay SDK com.alipay.sdk.app.H5PayActivity: the web checkout page used when the Alipay
// app is missing. j counts the pages currently open.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

public class H5PayActivity extends Activity {
    public static volatile int j;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j++;
    }

    @Override
    protected void onDestroy() {
        j--;
        super.onDestroy();
    }
}
