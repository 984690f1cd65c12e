/*
 * Robolectric tests drive DIK_StrobeActivity and the DIK_Runner singleton, whose loop runs on a
 * worker thread while the tests poll from the main thread. RecordingCamera keeps the last opened
 * camera so tests can read its flash mode and release state, and NoCamera makes opening throw.
 * Because the singleton outlives each activity, stopStrobe ends any loop and resets both delays
 * after every test.
 */
package com.privitro.flashontap.strobelight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.devinckeyboard.flashlightonclap.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DIK_StrobeActivityTest.RecordingCamera.class)
public class DIK_StrobeActivityTest {

	@Implements(Camera.class)
	public static class RecordingCamera extends ShadowCamera {
		/**
		 * Written by the worker thread that opens the camera and read by the polling test thread,
		 * hence volatile.
		 */
		static volatile Camera last;

		@Implementation
		protected static Camera open() {
			return last = ShadowCamera.open();
		}
	}

	@Implements(Camera.class)
	public static class NoCamera {
		@Implementation
		protected static Camera open() {
			// DIK_Runner.run catches this, clears isRunning and posts the controller's toast
			// runnable.
			throw new RuntimeException();
		}
	}

	final DIK_Runner runner = DIK_Runner.getInstance();

	@After
	public void stopStrobe() {
		runner.requestStop = true;
		await(() -> !runner.isRunning);
		// Restores the starting delays, which seekBarSetsBothDelaysAndTheFlashingFollows checks
		// before changing them.
		runner.delay = runner.delayoff = 101;
	}

	static void await(BooleanSupplier condition) {
		// Spins without sleeping; the assertion fails the test once three seconds pass with the
		// condition still false.
		long end = System.currentTimeMillis() + 3000;
		while (!condition.getAsBoolean())
			assertTrue(System.currentTimeMillis() < end);
	}

	static void awaitFlash(String mode) {
		await(() -> mode.equals(RecordingCamera.last.getParameters().getFlashMode()));
	}

	static DIK_StrobeActivity launch() {
		return Robolectric.buildActivity(DIK_StrobeActivity.class).setup().get();
	}

	static int tap(DIK_StrobeActivity activity, int times) {
		ImageView button = activity.findViewById(R.id.btnSwitch);
		for (int i = 0; i < times; i++)
			button.performClick();
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theStrobeRunsWhileTheScreenIsShown() {
		var screen = Robolectric.buildActivity(DIK_StrobeActivity.class).setup();
		assertEquals(R.drawable.toggal_on, tap(screen.get(), 0));
		awaitFlash("torch");
		screen.pause().stop();
		await(() -> !runner.isRunning);
		screen.restart().resume();
		await(() -> runner.isRunning);
	}

	@Test
	public void tapStopsAndRestartsButAQuickRestartKeepsTheLoop() throws Exception {
		DIK_StrobeActivity activity = launch();
		awaitFlash("torch");
		Camera camera = RecordingCamera.last;
		// Two quick taps stop then start: the new thread's run finds isRunning still true, clears
		// requestStop and returns, so the old loop keeps the same camera.
		tap(activity, 2);
		activity.worker.join(3000);
		// At 101 ms per phase a cycle takes about 202 ms, so 300 ms lets the old loop pass its
		// stop check at least once.
		Thread.sleep(300);
		assertTrue(runner.isRunning);
		assertFalse(shadowOf(camera).isReleased());

		assertEquals(R.drawable.toggal_off, tap(activity, 1));
		await(() -> !runner.isRunning);
		// The loop checks requestStop only after the off phase, so the released camera is left in
		// off mode.
		assertEquals("off", camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());

		assertEquals(R.drawable.toggal_on, tap(activity, 1));
		await(() -> RecordingCamera.last != camera);
		awaitFlash("torch");
	}

	@Test
	public void seekBarSetsBothDelaysAndTheFlashingFollows() {
		assertEquals(101, runner.delay);
		((SeekBar) launch().findViewById(R.id.SeekBar01)).setProgress(100);
		assertEquals(1, runner.delay);
		assertEquals(1, runner.delayoff);

		long start = System.currentTimeMillis();
		for (int i = 0; i < 10; i++) {
			awaitFlash("torch");
			awaitFlash("off");
		}
		// Ten cycles at the starting speed take two seconds.
		assertTrue(System.currentTimeMillis() - start < 1000);
	}

	@Test
	@Config(shadows = NoCamera.class)
	public void noCameraShowsToastAndStartsNothing() {
		assertNull(launch().worker);
		assertEquals("Can't Connect to Camera", ShadowToast.getTextOfLatestToast());
		assertFalse(runner.isRunning);

		// The camera lost after the probe: the runner posts to the screen and ends.
		runner.run();
		assertFalse(runner.isRunning);
		// Run on the test thread, Camera.open fails and the toast runnable is queued on the main
		// looper, which has not run it yet.
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
	}
}
