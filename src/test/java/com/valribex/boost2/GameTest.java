/*
 * Robolectric tests that drive DemoActivity, its GL view and its renderer. They check the calls
 * the engine receives, read back as INFO lines logged under the sanangeles tag, and the calls
 * OpenFeint receives, read under its own tag. Sensor events, touches, keys and lifecycle steps are
 * injected through Robolectric shadows and controllers. Rendering runs through a proxy GL10 and
 * dialogs are raised by code through Host.
 */
package com.valribex.boost2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The GL view must be the first child of the content frame, which is where LaunchTest also
     * finds it.
     */
    private static DemoGLSurfaceView glView(DemoActivity activity) {
        return (DemoGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String tilt(DemoActivity activity) {
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Sends one accelerometer reading of (1.5, 2.5, 9.8) to every registered listener. Because
        // Host.log does not clear, the returned text holds every sanangeles line logged since the
        // last clear.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {1.5f, 2.5f, 9.8f}).build());
        return Host.log("sanangeles");
    }

    @Test
    public void tiltDrivesTheAxisOfTheRotation() {
        // At rotation 0 the engine gets the negated x, -1.50. After a relaunch at ROTATION_90 it
        // gets y, 2.50, so the axis used follows the display rotation. Clearing the log drops the
        // first launch's lines.
        assertTrue(tilt(Host.launch().get()).contains("nativeSetAccel(-1.50)\n"));
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        ShadowLog.clear();
        assertTrue(tilt(Host.launch().get()).contains("nativeSetAccel(2.50)\n"));
    }

    @Test
    public void touchForwardsDownAndUpOnly() {
        DemoGLSurfaceView view = glView(Host.launch().get());
        ShadowLog.clear();
        // Of the three touches, the move must be dropped. Down is sent with flag 1 and up with
        // flag 0, each with its own coordinates.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 11, 21, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 22, 0));
        assertEquals("nativeTouchEvent(10.0, 20.0, 1)\nnativeTouchEvent(12.0, 22.0, 0)\n", Host.log("sanangeles"));
    }

    /** Draws two frames through a GL driver whose texture size limit is maxTexture. */
    private static List<String> render(DemoActivity activity, int maxTexture) {
        List<String> calls = new ArrayList<>();
        // The proxy writes maxTexture into glGetIntegerv's output array and hands out texture name
        // 7 from glGenTextures. It records only glBindTexture, by its texture argument, and
        // returns null for every call.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetIntegerv"))
                        ((int[]) args[1])[0] = maxTexture;
                    else if (method.getName().equals("glGenTextures"))
                        ((int[]) args[1])[0] = 7;
                    else if (method.getName().equals("glBindTexture"))
                        calls.add("glBindTexture " + args[1]);
                    return null;
                });
        DemoRenderer renderer = glView(activity).mRenderer;
        ShadowLog.clear();
        // The renderer is called by hand in GLSurfaceView order: created, then changed at 480 by
        // 320, then two frames. The log was cleared just before, so only this rendering's engine
        // lines are collected.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 320);
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        // The recorded GL bind calls come first in the list, followed by the engine lines in the
        // order they were logged.
        calls.addAll(List.of(Host.log("sanangeles").split("\n")));
        return calls;
    }

    @Test
    public void rendererRunsTheEngineOnlyWithLargeTextures() {
        List<String> calls = render(Host.launch().get(), 4096);
        // With a 4096 limit, texture 7 is bound, passed to nativeInit and the surface is sized.
        // Index 3 then holds the first nativeRender line, whatever its arguments.
        assertEquals(List.of("glBindTexture 7", "nativeInit(7)", "nativeResize(480, 320)"), calls.subList(0, 3));
        assertTrue(calls.get(3).startsWith("nativeRender("));

        DemoActivity activity = Host.launch().get();
        // With a 1024 limit, nothing is bound and the only engine line is showEpicFail. A single
        // Epic Fail dialog appears, and its positive button finishes the activity.
        assertEquals(List.of("showEpicFail"), render(activity, 1024));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Epic Fail", shadowOf(dialog).getTitle());
        Host.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogsByCode() {
        DemoActivity activity = Host.launch().get();
        // This must run before any dialog is shown: getLatestAlertDialog would otherwise return an
        // earlier dialog rather than null. Code 9 must also show no toast.
        assertNull(Host.dialog(9));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("Survival Mode Locked!", shadowOf(Host.dialog(0)).getTitle());

        ShadowLog.clear();
        // Code 1's positive button calibrates and shows a toast, and its neutral button resets.
        // Both reach the engine, in click order.
        Host.click(Host.dialog(1), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Your device has been calibrated.", ShadowToast.getTextOfLatestToast());
        Host.click(Host.dialog(1), AlertDialog.BUTTON_NEUTRAL);
        assertEquals("CalibrateNow\nResetCalibration\n", Host.log("sanangeles"));

        // Code 4's positive button starts an activity on the game's market page. Code 5 shows no
        // dialog that is checked here, only the Not Connected toast.
        Host.click(Host.dialog(4), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.valribex.boost2"),
                shadowOf(activity).getNextStartedActivity().getData());
        Host.dialog(5);
        assertEquals("Not Connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToQuitAndDpadIsConsumed() {
        DemoActivity activity = Host.launch().get();
        // onKeyDown must return true for both keys. Back shows a quit dialog and leaves the
        // activity running until the dialog is confirmed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit Game?", shadowOf(dialog).getTitle());
        assertFalse(activity.isFinishing());
        Host.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leaderboardsAndAchievementsReachTheService() {
        Host.launch();
        ShadowLog.clear();
        DemoActivity.launchLeaderboard("lb1");
        // Float scores are cut to whole seconds and shown as minutes:seconds: 125.7 gives 125 and
        // 2:05, and 754.0 gives 754 and 12:34. An integer score carries null display text. The
        // last toast must read Not Connected.
        DemoActivity.submitScoreFloat("lb2", 125.7f);
        DemoActivity.submitScoreFloat("lb2", 754.0f);
        DemoActivity.submitScore("lb3", 42);
        DemoActivity.submitAchievement("ach1");
        assertEquals("openLeaderboard lb1\nsubmitTo lb2 score 125 \"2:05\"\nsubmitTo lb2 score 754 \"12:34\"\n"
                + "submitTo lb3 score 42 \"null\"\nunlock ach1\n", Host.log("OpenFeint"));
        assertEquals("Not Connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseAndResumeReachTheEngine() {
        ActivityController<DemoActivity> controller = Host.launch();
        ShadowLog.clear();
        // Pause must send only PauseGame, and the tilt after it reaches nothing. Resume sends
        // WillResume, and the next tilt reaches the engine again.
        controller.pause();
        assertEquals("PauseGame\n", tilt(controller.get()));
        controller.resume();
        assertEquals("PauseGame\nWillResume\nnativeSetAccel(-1.50)\n", tilt(controller.get()));
    }
}
