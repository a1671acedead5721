package com.tortevik.redditvideo;

import android.app.Application;
import android.content.pm.PackageManager;

import com.squareup.otto.Bus;

/**
 * Class RiddioApplication - holds the app-wide event bus and reports the app's version.
 */
public class RiddioApplication extends Application {

    public static Bus bus;

    private static RiddioApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        bus = new Bus();
    }

    /**
     * The versionName of the manifest, or null when the package manager doesn't know it.
     */
    public static String getAppVersionName() {
        try {
            return sInstance.getPackageManager()
                    .getPackageInfo(sInstance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
