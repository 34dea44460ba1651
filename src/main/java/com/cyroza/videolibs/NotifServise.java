package com.cyroza.videolibs;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Date;

/**
 * Keeps running and checks every hour. Once the stored last visit is a day old or more, it posts
 * the come-back reminder; a fresh visit, or none stored, posts nothing.
 */
public class NotifServise extends Service {

    private static final long HOUR = 60 * 60 * 1000L;
    private static final long DAY = 24 * HOUR;

    private final Handler handler = new Handler();

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            long lastVisit = Application.getInstance().getPreferensed().getTime();
            if (lastVisit > 0 && new Date().getTime() - lastVisit >= DAY) {
                new NotificationUtils(getApplicationContext()).createProgressNotification(
                        getString(R.string.app_name), getString(R.string.app_descr_notif));
            }
            handler.postDelayed(this, HOUR);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(check);
        check.run();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
