/*
 * Starts NamazRuService each time a broadcast arrives: onReceive logs, then starts the service
 * with an explicit intent and never reads the received intent.
 */
package kz.com.ws.namazru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootOnReceiver extends BroadcastReceiver {
    final String LOG_TAG = "BootOnReceiver";
    public BootOnReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "onReceive");
        Intent serviceIntent= new Intent(context, NamazRuService.class);
        context.startService(serviceIntent);
    }
}
