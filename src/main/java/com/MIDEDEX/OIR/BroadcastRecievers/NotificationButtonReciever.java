/*
 * Turns notification button broadcasts into one media broadcast with the action
 * "android.intent.action.medianotereceiever". Start and stop set a boolean "play" extra (true or
 * false), and previous and next set a string "action" extra ("prev" or "next"). The stop-service
 * action stops MediaService directly and sends nothing, and any other action is ignored.
 */
package com.MIDEDEX.OIR.BroadcastRecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.MIDEDEX.OIR.Services.MediaService;

public class NotificationButtonReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mediaIntent;
        String action = intent.getAction();
        Log.d("recieved", action);
          if(action.equals("ACTION_START_OIR_STATION"))
          {
              mediaIntent = new Intent();
              mediaIntent.setAction("android.intent.action.medianotereceiever");
              mediaIntent.putExtra("play", true);
          }
          else if(action.equals("ACTION_STOP_OIR_STATION"))
          {
              mediaIntent = new Intent();
              mediaIntent.setAction("android.intent.action.medianotereceiever");
              mediaIntent.putExtra("play", false);
          }
          else if(action.equals("ACTION_PREV_OIR_STATION"))
          {
              mediaIntent = new Intent();
              mediaIntent.setAction("android.intent.action.medianotereceiever");
              mediaIntent.putExtra("action", "prev");
          }
          else if(action.equals("ACTION_NEXT_OIR_STATION"))
          {
              mediaIntent = new Intent();
              mediaIntent.setAction("android.intent.action.medianotereceiever");
              mediaIntent.putExtra("action", "next");
          }
          else if(action.equals("ACTION_STOP_OIR_SERVICE"))
          {
              context.stopService(new Intent(context, MediaService.class));
              // Returns before the shared send below, since this branch builds no media intent.
              return;
          }
          else
          {
              // Unknown actions leave mediaIntent unassigned, so they must return here before it
              // is sent.
              return;
          }
          context.sendBroadcast(mediaIntent);
    }
}
