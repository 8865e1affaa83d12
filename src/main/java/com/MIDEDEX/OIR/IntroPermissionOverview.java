/*
 * Shows an eight-slide introduction built on MaterialIntroActivity, where two slides carry buttons
 * that request a runtime permission: READ_PHONE_STATE under request code 10 and
 * WRITE_EXTERNAL_STORAGE under request code 8. Each button's click handler stores the clicked view
 * in a field. onRequestPermissionsResult then uses the request code to pick that view, hide it
 * once the permission is granted and show a thank-you message. Passing the last slide saves a
 * boolean "tut" flag in the "TutorialShown" preferences and starts AltDesign.
 */
package com.MIDEDEX.OIR;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.MessageButtonBehaviour;
import agency.tango.materialintroscreen.SlideFragmentBuilder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

public class IntroPermissionOverview extends MaterialIntroActivity {

    /**
     * Set by the phone slide's button click, so it is null until that button is pressed, and it is
     * hidden only after READ_PHONE_STATE is granted.
     */
    View phoneButtonView;
    /**
     * Same role as phoneButtonView, for the storage slide's button and the WRITE_EXTERNAL_STORAGE
     * request.
     */
    View storageButtonView;

    /**
     * Request code 10 here must match the first case in onRequestPermissionsResult, which is how
     * the result is routed back to the phone button.
     */
    private void requestPhonePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE");
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 10);
    }

    /**
     * Request code 8 pairs with the second case in onRequestPermissionsResult, routing the storage
     * result back to the storage button.
     */
    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 8);
    }

    /**
     * Only a grant changes anything: a denial leaves the button visible so it can be pressed
     * again, and request codes other than 10 and 8 match no case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10: {
                // grantResults can be empty when the request is interrupted, so the length check
                // guards index 0; each code requests a single permission, so index 0 holds its
                // result.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The view was stored by the click listener before this callback arrives,
                    // since the result is delivered after onClick returns.
                    phoneButtonView.setVisibility(View.GONE);
                    showMessage("Phone Permission Successfully Granted! Thank You!");
                }
                break;
            }

             case 8: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storageButtonView.setVisibility(View.GONE);
                    showMessage("Storage Permission Successfully Granted! Thank You!");
                }
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slides appear in the order addSlide is called; each builder takes color and drawable
        // resource ids plus title and description text, and build() makes the slide fragment.
        SlideFragmentBuilder welcome = new SlideFragmentBuilder();

        welcome.backgroundColor(R.color.colorPrimary);
        welcome.buttonsColor(R.color.colorAccent);
        welcome.image(R.drawable.introtutorial);
        welcome.title("Online Indian Radio");
        welcome.description("Welcome to Online Indian Radio, this application is made for listeners from all over. This application supports 4 Languages (Hindi, Malayalam, Tamil, Telugu) and more will be added based on the popularity of the application.");
        addSlide(welcome.build());

        SlideFragmentBuilder newUIUX = new SlideFragmentBuilder();

        newUIUX.backgroundColor(R.color.DarkRed);
        newUIUX.buttonsColor(R.color.colorPrimary);
        newUIUX.image(R.drawable.uiuxdesign);
        newUIUX.title("New UI/UX Design");
        newUIUX.description("A new and intuitive design keeping user experience and aesthetic elegance in mind.");
        addSlide(newUIUX.build());

        SlideFragmentBuilder newDataCommunicationUpdate = new SlideFragmentBuilder();

        newDataCommunicationUpdate.backgroundColor(R.color.DarkGreen);
        newDataCommunicationUpdate.buttonsColor(R.color.Goldenrod);
        newDataCommunicationUpdate.image(R.drawable.newsystemupdate);
        newDataCommunicationUpdate.title("New Update System");
        newDataCommunicationUpdate.description("The update system has been redesigned & recreated. Now experience updates weekly with new stations as well as new fixes.");
        addSlide(newDataCommunicationUpdate.build());

        SlideFragmentBuilder bluetoothMadness = new SlideFragmentBuilder();

        bluetoothMadness.backgroundColor(R.color.colorPrimary);
        bluetoothMadness.buttonsColor(R.color.DarkRed);
        bluetoothMadness.image(R.drawable.bluetoothmedia);
        bluetoothMadness.title("Bluetooth Control Integration");
        bluetoothMadness.description("We are proud to present Advanced Audio Distribution Profile (A2DP) integration. You are now able to change and pause radio stations via bluetooth controls as long as the radio stations are in your favorites. Your favorites acts as a playlist!");
        addSlide(bluetoothMadness.build());

        SlideFragmentBuilder recordingStations = new SlideFragmentBuilder();

        recordingStations.backgroundColor(R.color.colorPrimaryDark);
        recordingStations.buttonsColor(R.color.DimGray);
        recordingStations.image(R.drawable.offline_recordings);
        recordingStations.title("Record Stations For Offline");
        recordingStations.description("We have been tweaking and updating our app consistently & one of our biggest features is the ability to record a station for offline purposes.");
        addSlide(recordingStations.build());

        SlideFragmentBuilder phoneCall = new SlideFragmentBuilder();

        phoneCall.backgroundColor(R.color.OrangeRed);
        phoneCall.buttonsColor(R.color.DarkGreen);
        phoneCall.image(R.drawable.phonecalls);
        phoneCall.title("Phone Permission");
        phoneCall.description("We need phone call permissions in order to pause and start radio stations when calls come in. You don't want the radio playing in the background while you are in a call now do you?");
        // The two-argument addSlide attaches a message button with the given label to this slide,
        // and its listener runs the permission request.
        addSlide(phoneCall.build(), new MessageButtonBehaviour(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestPhonePermission();
                // Saving v after the request is enough, because the permission result cannot
                // arrive until this click handler has finished.
                phoneButtonView = v;
            }
        }, "Grant Phone Permission"));

        SlideFragmentBuilder storage = new SlideFragmentBuilder();

        storage.backgroundColor(R.color.Purple);
        storage.buttonsColor(R.color.DarkBlue);
        storage.image(R.drawable.storage);
        storage.title("Storage Permission");
        storage.description("We need storage permission in order to record offline radio stations. It is not mandatory but we highly recommend it, if you plan on recording streaming stations for offline use.");
        addSlide(storage.build(), new MessageButtonBehaviour(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestStoragePermission();
                storageButtonView = v;
            }
        }, "Grant Storage Permission"));

        // This is the last slide, and moving past it triggers onLastSlidePassed.
        SlideFragmentBuilder setup = new SlideFragmentBuilder();

        setup.backgroundColor(R.color.colorPrimary);
        setup.buttonsColor(R.color.Red);
        setup.image(R.drawable.completeintro);
        setup.title("Setup & Tutorial");
        setup.description("We need to gather data from our servers and pouplate the stations. You can periodically perform this update manually through the settings menu as necessary. After you will go through a quick tutorial on how to use the app (don't worry we will make this quick and painless).");
        addSlide(setup.build());
    
    }


    /**
     * Runs after the superclass handling of the final slide and writes the flag before AltDesign
     * is started.
     */
    @Override
    public void onLastSlidePassed() {

        super.onLastSlidePassed();

        SharedPreferences preferences = getSharedPreferences("TutorialShown", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("tut", true);
        editor.apply();
        // apply() queues an asynchronous write, while commit() writes synchronously and blocks
        // until the value is saved.
        editor.commit();

        Intent intent = new Intent(getApplicationContext(), AltDesign.class);

        startActivity(intent);
    
    }
}
