/*
 * Application class that enables multidex and starts OneSignal with a handler. The handler removes
 * each incoming notification whose launch URL, once stripped of the Play Store listing prefix,
 * names a package already installed on the device.
 */
package com.lannetec.smokeart;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

public class mApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);


        OneSignal.startInit(this).setNotificationReceivedHandler(new InstallCheckListener())
                .init();

    }



    @Override
    public void attachBaseContext(Context base) {
        // Installing multidex here, before onCreate, lets classes from secondary dex files load on
        // devices without native multidex support.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    class InstallCheckListener implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification pendingInstall) {
            // The package id is whatever remains after the store-listing prefix is removed, so
            // .../details?id=com.x.y gives com.x.y.
            if(isPackageInstalled(mApp.this, pendingInstall.payload.launchURL.toString().replace("https://play.google.com/store/apps/details?id=", ""))){
                cancelNotification(mApp.this, pendingInstall.androidNotificationId);
            }
        }
    }
    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not on the device, and
     * that exception is turned into false.
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Removes this app's notification with the given id from the notification shade.
     */
    public static void cancelNotification(Context context, int notification_id){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notification_id);
    }
}
