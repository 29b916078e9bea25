package com.rentalia.fantasyleague;

import android.app.Application;
import android.util.Log;

/**
 * The application. trackScreenView is an analytics stand-in: it sends nothing anywhere and only
 * logs the screen name.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void trackScreenView(String screenName) {
        Log.d("SCREEN", screenName);
    }
}
