/*
 * Turns the picked hour and minute into the next moment they occur, passes it to
 * altDesign.scheduleSleepTimer, and marks the sleep timer button active with an "hour-minute" tag.
 */
package com.MIDEDEX.OIR;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class SleepTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final SleepTimerClickListener sleepTimerListener;

    SleepTimeSetListener(SleepTimerClickListener sleepTimerListener) {
        this.sleepTimerListener = sleepTimerListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
        final Calendar currentCal = Calendar.getInstance();
        // The clone keeps today's date and time zone; only the clock fields are replaced.
        final Calendar cal = (Calendar)currentCal.clone();
        cal.set(Calendar.HOUR_OF_DAY, selectedHour);
        cal.set(Calendar.MINUTE, selectedMinute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // Example: at 22:30, picking 07:15 gives today 07:15, which is not after now, so one day
        // is added; picking the current minute rolls over too.
        if(cal.compareTo(currentCal) <= 0){
            //Todays Set time passed, count to tomorrow
            cal.add(Calendar.DATE, 1);
        }
        sleepTimerListener.stationDialogTask.listener.altDesign.scheduleSleepTimer(cal);
        sleepTimerListener.stationDialogTask.listener.altDesign.sleepTimerButton.setImageResource(R.drawable.sleep_timer_active);
        // E.g. "7-15", with no zero padding.
        sleepTimerListener.stationDialogTask.listener.altDesign.sleepTimerButton.setTag(selectedHour + "-" + selectedMinute);
    }
}
