package com.lge.socialcenter.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for wifi state changes; currently takes no action.
 */
public class WifiChangeReceiver extends BroadcastReceiver {

    /**
     * Runs on the main thread, so any work added here must be short. Broadcasts are currently
     * ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // intentionally empty
    }

}
