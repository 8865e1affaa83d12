/*
 * Stops MediaService on every broadcast it receives, without checking the intent's action or
 * extras; if the service is not running, stopService just returns false.
 */
package com.MIDEDEX.OIR.BroadcastRecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.MIDEDEX.OIR.Services.MediaService;

public class SleepTimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, MediaService.class));
    }
}
