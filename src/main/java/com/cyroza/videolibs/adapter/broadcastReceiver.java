/*
 * Starts the NotifServise service each time a broadcast reaches it, after logging the intent's
 * action.
 */
package com.cyroza.videolibs.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyroza.videolibs.NotifServise;

    public class broadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d("myLogs", "onReceive " + intent.getAction());
            context.startService(new Intent(context, NotifServise.class));
        }
    }
