package com.MIDEDEX.OIR;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Toast;

import com.MIDEDEX.OIR.Services.MediaService;

import java.util.Calendar;

/**
 * Sleep timer button. When inactive and MediaService is running, it opens a time picker set to the
 * current time. When active, it asks before cancelling the timer. In offline mode it shows a
 * toast.
 */
class SleepTimerClickListener implements View.OnClickListener {
    final StationDialogTask stationDialogTask;

    SleepTimerClickListener(StationDialogTask stationDialogTask) {
        this.stationDialogTask = stationDialogTask;
    }

    @Override
    public void onClick(View v) {
        if (!stationDialogTask.listener.altDesign.stationsGridView.getTag().equals("stationOffline")) {

            if (stationDialogTask.listener.altDesign.sleepTimerButton.getTag().equals("deactivated")) {
                // When the service is not running, the tap does nothing and shows no message.
                if(stationDialogTask.listener.altDesign.isServiceRunning(MediaService.class)){
                    final Calendar currentCal = Calendar.getInstance();
                    final int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
                    final int currentMinute = currentCal.get(Calendar.MINUTE);

                    final TimePickerDialog sleepTimeTPD = new TimePickerDialog(stationDialogTask.listener.altDesign, new SleepTimeSetListener(this),
                            currentHour, currentMinute, false);
                    sleepTimeTPD.show();
                }
            } else {
                stationDialogTask.listener.altDesign.showCancelSleepTimerDialog();
            }
        } else {
            Toast.makeText(stationDialogTask.listener.altDesign.getApplicationContext(), "This Feature Is Not Available With Offline Recordings...", Toast.LENGTH_LONG).show();
        }
    }
}
