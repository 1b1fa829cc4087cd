/*
 * Robolectric tests of DemoActivity's static audio and settings calls. They cover settings that
 * outlive a destroyed activity, playSound gated by the effects flag, the music player following
 * pause, resume and the music flag, and the audio dialog applying its checked items to both flags.
 */
package com.valribex.boost2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Test
    public void settingsSurviveARelaunch() {
        // The values are saved between two launches, after the first activity is destroyed, so
        // reading them back shows they persist. The key never was never saved, so it reads as 0.
        Host.launch().pause().stop().destroy();
        DemoActivity.saveIntSetting("level", 7);
        DemoActivity.saveFloatSetting("best", 12.5f);
        Host.launch();
        assertEquals(7, DemoActivity.getIntSetting("level"));
        assertEquals(12.5f, DemoActivity.getFloatSetting("best"), 0f);
        assertEquals(0, DemoActivity.getIntSetting("never"));
    }

    @Test
    public void playSoundPlaysItsEffectOnlyWhenEffectsAreOn() {
        Host.launch();
        // The shadow records which resources the pool played. Index 1 must play R.raw.boost2 and
        // nothing else.
        SoundPool pool = DemoActivity.mSoundManager.mSoundPool;
        DemoActivity.playSound(1);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.boost2));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.hitbox));
        // The second argument is the effects flag. With effects off, playSound(2) must leave
        // R.raw.hitbox unplayed.
        DemoActivity.initAudioSettings(true, false);
        DemoActivity.playSound(2);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.hitbox));
    }

    @Test
    public void musicPausesAndResumes() {
        ActivityController<DemoActivity> controller = Host.launch();
        DemoActivity.stopMusic();
        assertFalse(DemoActivity.mediaPlayer.isPlaying());
        DemoActivity.startMusic();
        assertTrue(DemoActivity.mediaPlayer.isPlaying());
        // While the music flag is on, pausing the activity stops the player and resuming starts it
        // again.
        controller.pause();
        assertFalse(DemoActivity.mediaPlayer.isPlaying());
        controller.resume();
        assertTrue(DemoActivity.mediaPlayer.isPlaying());
        // The first argument is the music flag. With music off, a resume must leave the player
        // stopped.
        DemoActivity.initAudioSettings(false, true);
        controller.pause().resume();
        assertFalse(DemoActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void audioDialogShowsAndAppliesTheFlags() {
        Host.launch();
        AlertDialog dialog = Host.dialog(2);
        ListView list = dialog.getListView();
        // Both flags start on, so both items start checked.
        assertTrue(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
        // Item 0 is music. Unchecking it and confirming must turn musicOn off and stop the player,
        // while effects stay on.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(DemoActivity.mSoundManager.musicOn);
        assertTrue(DemoActivity.mSoundManager.soundFXOn);
        assertFalse(DemoActivity.mediaPlayer.isPlaying());
    }
}
