/*
 * Builds DIK_TrafficLightActivity and checks its window is full screen at 0.9 brightness, then
 * steps the three-frame AnimationDrawable behind the light view by advancing the main looper's
 * clock.
 */
package com.privitro.flashontap.traficlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.WindowManager;

import com.devinckeyboard.flashlightonclap.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DIK_TrafficLightActivityTest {

	@Test
	public void screenLoopsTheThreeLightsFullScreenAndBright() {
		DIK_TrafficLightActivity activity = Robolectric.buildActivity(DIK_TrafficLightActivity.class).setup().get();
		var window = activity.getWindow().getAttributes();
		assertNotEquals(0, window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(0.9F, window.screenBrightness, 0);

		var lights = (AnimationDrawable) activity.findViewById(R.id.signallight_iv).getBackground();
		int[] frames = { R.drawable.traffic_a, R.drawable.traffic_b, R.drawable.traffic_c };
		assertEquals(3, lights.getNumberOfFrames());
		for (int i = 0; i < 3; i++) {
			assertEquals(frames[i], shadowOf(lights.getFrame(i)).getCreatedFromResId());
			assertEquals(900, lights.getDuration(i));
			// Advancing the main looper by one 900 ms frame duration moves the animation on one
			// frame; (i + 1) % 3 wraps the last frame back to traffic_a, showing the animation
			// loops.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
			assertEquals(lights.getFrame((i + 1) % 3), lights.getCurrent());
		}
	}
}
