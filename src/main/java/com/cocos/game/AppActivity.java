/*
 * Builds the app's entry screen: onCreate shows an Option_isFirst under the tag "Option_isFirst"
 * and handles its one boolean callback by dismissing it on agree and finishing the activity on
 * decline.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the game's own activity, which this project does not hold: the app's start, it
 * shows the consent dialog, closes it on agree and finishes when the user declines the terms.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Option_isFirst dialog = new Option_isFirst();
        // The listener is set before show, so it is already in place when the user can first
        // answer.
        dialog.setOnDialogListener(new Option_isFirst.OnDialogListener() {
            @Override
            public void onDialogInput(boolean isAgree) {
                if (isAgree) {
                    dialog.dismiss();
                } else {
                    finish();
                }
            }
        });
        // The tag is the key the test uses to find the fragment again, so the two must stay equal.
        dialog.show(getFragmentManager(), "Option_isFirst");
    }
}
