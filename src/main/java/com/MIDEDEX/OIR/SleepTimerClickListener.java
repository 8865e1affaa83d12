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
        if (!stationDialogTask.task.altDesign.stationsGridView.getTag().equals("stationOffline")) {

            if (stationDialogTask.task.altDesign.sleepTimerButton.getTag().equals("deactivated")) {
                // When the service is not running, the tap does nothing and shows no message.
                if(stationDialogTask.task.altDesign.isServiceRunning(MediaService.class)){
                    final Calendar currentCal = Calendar.getInstance();
                    final int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
                    final int currentMinute = currentCal.get(Calendar.MINUTE);

                    final TimePickerDialog sleepTimeTPD = new TimePickerDialog(stationDialogTask.task.altDesign, new SleepTimeSetListener(this),
                            currentHour, currentMinute, false);
                    sleepTimeTPD.show();
                }
            } else {
                stationDialogTask.task.altDesign.showCancelSleepTimerDialog();
            }
        } else {
            Toast.makeText(stationDialogTask.task.altDesign.getApplicationContext(), "This Feature Is Not Available With Offline Recordings...", Toast.LENGTH_LONG).show();
        }
    }
}
