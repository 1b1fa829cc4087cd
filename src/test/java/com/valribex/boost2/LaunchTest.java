/*
 * Launches DemoActivity once and checks its whole start-up state. That covers the GL view as the
 * first content child, the keep-screen-on and fullscreen window flags, and the ad banner pinned to
 * the GL view's bottom-right corner. It also covers the engine's start-up calls, music playing and
 * the reported screen density.
 */
package com.valribex.boost2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchSetsUpTheGame() {
        DemoActivity activity = Host.launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View gl = content.getChildAt(0);
        assertTrue(gl instanceof DemoGLSurfaceView);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The banner sits in the screen's bottom-right corner, over the GL view.
        AdView ad = (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        // The corner is checked twice: once through the layout rules and once through the
        // on-screen edges.
        int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        int[] adAt = new int[2], glAt = new int[2];
        ad.getLocationOnScreen(adAt);
        gl.getLocationOnScreen(glAt);
        // The right and bottom edges must coincide. The banner's size comes from the AdView stub,
        // 320 by 50 dp times the density.
        assertEquals(glAt[0] + gl.getWidth(), adAt[0] + ad.getWidth());
        assertEquals(glAt[1] + gl.getHeight(), adAt[1] + ad.getHeight());

        String engine = Host.log("sanangeles");
        // The engine log must start with JavaToC and JavaToC2 and list the three HUD textures on
        // one line. It must end with WillResume from the resume step, so nothing is logged after
        // resuming.
        assertTrue(engine, engine.startsWith("JavaToC\nJavaToC2\n"));
        assertTrue(engine, engine.contains("nativeTextureInfoArray(3): pause.png boost.png life.png\n"));
        assertTrue(engine, engine.endsWith("WillResume\n"));
        assertTrue(DemoActivity.mediaPlayer.isPlaying());
        // The density is compared exactly, with a delta of 0.
        assertEquals(activity.getResources().getDisplayMetrics().density, DemoActivity.getScreenDensity(), 0f);
    }
}
