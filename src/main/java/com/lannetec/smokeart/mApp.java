package com.lannetec.smokeart;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import unnamed.PushNotification;
import unnamed.PushService;

public class mApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);


        PushService.startInit(this).setNotificationHandler(new InstallCheckListener())
                .init();

    }



    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    class InstallCheckListener implements PushService.NotificationHandler {
        @Override
        public void onNotification(PushNotification pendingInstall) {
            if(isPackageInstalled(mApp.this, pendingInstall.payload.launchUrl.toString().replace("https://play.google.com/store/apps/details?id=", ""))){
                cancelNotification(mApp.this, pendingInstall.androidNotificationId);
            }
        }
    }
    public static boolean isPackageInstalled(Context context, String packageName){
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public static void cancelNotification(Context context, int notification_id){
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        mNotificationManager.cancel(notification_id);
    }
}
