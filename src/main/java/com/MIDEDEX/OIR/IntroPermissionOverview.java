package com.MIDEDEX.OIR;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.j;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Intro slides, including two that request permissions. On finish, the tutorial is marked as shown
 * and AltDesign is opened.
 */
public class IntroPermissionOverview extends MaterialIntroActivity {

    View phoneButtonView;
    View storageButtonView;

    private void requestPhonePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE");
        // Request code 10 must match case 10 in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 10);
    }

    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        // Request code 8 must match case 8 in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 8);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // phoneButtonView is set only by the phone slide's click. The result for code
                    // 10 comes asynchronously after that click, so the field is set by then.
                    phoneButtonView.setVisibility(View.GONE);
                    b("Phone Permission Successfully Granted! Thank You!");
                }
                break;
            }

             // This is the last case, so falling out of the switch needs no break.
             case 8: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storageButtonView.setVisibility(View.GONE);
                    b("Storage Permission Successfully Granted! Thank You!");
                }
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        j welcome = new j();

        welcome.a(R.color.colorPrimary);
        welcome.b(R.color.colorAccent);
        welcome.c(R.drawable.introtutorial);
        welcome.b("Online Indian Radio");
        welcome.a("Welcome to Online Indian Radio, this application is made for listeners from all over. This application supports 4 Languages (Hindi, Malayalam, Tamil, Telugu) and more will be added based on the popularity of the application.");
        a(welcome.a());

        j newUIUX = new j();

        newUIUX.a(R.color.DarkRed);
        newUIUX.b(R.color.colorPrimary);
        newUIUX.c(R.drawable.uiuxdesign);
        newUIUX.b("New UI/UX Design");
        newUIUX.a("A new and intuitive design keeping user experience and aesthetic elegance in mind.");
        a(newUIUX.a());

        j newDataCommunicationUpdate = new j();

        newDataCommunicationUpdate.a(R.color.DarkGreen);
        newDataCommunicationUpdate.b(R.color.Goldenrod);
        newDataCommunicationUpdate.c(R.drawable.newsystemupdate);
        newDataCommunicationUpdate.b("New Update System");
        newDataCommunicationUpdate.a("The update system has been redesigned & recreated. Now experience updates weekly with new stations as well as new fixes.");
        a(newDataCommunicationUpdate.a());

        j bluetoothMadness = new j();

        bluetoothMadness.a(R.color.colorPrimary);
        bluetoothMadness.b(R.color.DarkRed);
        bluetoothMadness.c(R.drawable.bluetoothmedia);
        bluetoothMadness.b("Bluetooth Control Integration");
        bluetoothMadness.a("We are proud to present Advanced Audio Distribution Profile (A2DP) integration. You are now able to change and pause radio stations via bluetooth controls as long as the radio stations are in your favorites. Your favorites acts as a playlist!");
        a(bluetoothMadness.a());

        j recordingStations = new j();

        recordingStations.a(R.color.colorPrimaryDark);
        recordingStations.b(R.color.DimGray);
        recordingStations.c(R.drawable.offline_recordings);
        recordingStations.b("Record Stations For Offline");
        recordingStations.a("We have been tweaking and updating our app consistently & one of our biggest features is the ability to record a station for offline purposes.");
        a(recordingStations.a());

        j phoneCall = new j();

        phoneCall.a(R.color.OrangeRed);
        phoneCall.b(R.color.DarkGreen);
        phoneCall.c(R.drawable.phonecalls);
        phoneCall.b("Phone Permission");
        phoneCall.a("We need phone call permissions in order to pause and start radio stations when calls come in. You don't want the radio playing in the background while you are in a call now do you?");
        // The clicked button is kept so it can be hidden once the permission comes back granted.
        a(phoneCall.a(), new agency.tango.materialintroscreen.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestPhonePermission();
                // Assigned after the request; this is fine because the result callback runs later.
                phoneButtonView = v;
            }
        }, "Grant Phone Permission"));

        j storage = new j();

        storage.a(R.color.Purple);
        storage.b(R.color.DarkBlue);
        storage.c(R.drawable.storage);
        storage.b("Storage Permission");
        storage.a("We need storage permission in order to record offline radio stations. It is not mandatory but we highly recommend it, if you plan on recording streaming stations for offline use.");
        // Same pattern as the phone slide, with request code 8 and storageButtonView.
        a(storage.a(), new agency.tango.materialintroscreen.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestStoragePermission();
                storageButtonView = v;
            }
        }, "Grant Storage Permission"));

        j setup = new j();

        setup.a(R.color.colorPrimary);
        setup.b(R.color.Red);
        setup.c(R.drawable.completeintro);
        setup.b("Setup & Tutorial");
        setup.a("We need to gather data from our servers and pouplate the stations. You can periodically perform this update manually through the settings menu as necessary. After you will go through a quick tutorial on how to use the app (don't worry we will make this quick and painless).");
        a(setup.a());
    
    }


    @Override
    public void n() {

        super.n();

        SharedPreferences preferences = getSharedPreferences("TutorialShown", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // "tut" in "TutorialShown" records that the intro was completed. commit() writes
        // synchronously, so the flag is stored before AltDesign starts.
        editor.putBoolean("tut", true);
        editor.apply();
        editor.commit();

        // The intent is built from the application context and opens AltDesign after the intro.
        Intent intent = new Intent(getApplicationContext(), AltDesign.class);

        startActivity(intent);
    
    }
}
