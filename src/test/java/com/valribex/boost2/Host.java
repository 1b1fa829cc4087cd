/*
 * Test helpers shared by the Robolectric tests. launch prepares the shadowed sensor service and
 * media player, then runs DemoActivity through to resumed. log, dialog and click each let queued
 * main-looper work run, so posted work has finished before a test reads or asserts.
 */
package com.valribex.boost2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.Log;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The host's part of a launch (a sensor, media info), then DemoActivity launched as Android does. */
class Host {
    static ActivityController<DemoActivity> launch() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added before every launch, so the activity finds a default
        // accelerometer to listen to.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Every data source gets a 1000 ms length and no preparation delay, so the player is ready
        // to play at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(DemoActivity.class).setup();
    }

    /** The lines logged under tag, one a line. */
    static String log(String tag) {
        idle();
        StringBuilder sb = new StringBuilder();
        // Only INFO lines are kept. ShadowLog keeps entries until cleared, so the text covers
        // everything logged since the last ShadowLog.clear.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.type == Log.INFO)
                sb.append(item.msg).append('\n');
        return sb.toString();
    }

    /** The dialog that createDialog(code) shows, or null. */
    static AlertDialog dialog(int code) {
        DemoActivity.createDialog(code);
        idle();
        // This returns the last dialog shown in the test, so once any dialog has shown, a code
        // that shows nothing gives that earlier dialog rather than null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
