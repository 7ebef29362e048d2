/*
 * Application subclass whose onCreate only delegates to the framework and adds nothing.
 */
package com.lanlavia.dauia;

import android.app.Application;

public class CudekApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
