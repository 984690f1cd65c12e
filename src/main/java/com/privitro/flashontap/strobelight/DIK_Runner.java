package com.privitro.flashontap.strobelight;

import android.hardware.Camera;

/** The one strobe that every strobe screen drives, run on a worker thread. */
public class DIK_Runner implements Runnable {

	private static final DIK_Runner instance = new DIK_Runner();

	// Written on the UI thread, read by the worker thread.
	public volatile DIK_StrobeActivity controller;
	public volatile boolean isRunning;
	public volatile boolean requestStop;
	public volatile int delay = 101;
	public volatile int delayoff = 101;

	public static DIK_Runner getInstance() {
		return instance;
	}

	public void run() {
		synchronized (this) {
			// A loop already running goes on, and this thread ends.
			requestStop = false;
			if (isRunning)
				return;
			isRunning = true;
		}
		Camera cam;
		try {
			cam = Camera.open();
		} catch (RuntimeException e) {
			isRunning = false;
			controller.mHandler.post(controller.mShowToastRunnable);
			return;
		}
		Camera.Parameters params = cam.getParameters();
		while (true) {
			flash(cam, params, Camera.Parameters.FLASH_MODE_TORCH, delay);
			flash(cam, params, Camera.Parameters.FLASH_MODE_OFF, delayoff);
			// Under the lock, so a new thread either keeps this loop or opens the camera after it.
			synchronized (this) {
				if (requestStop) {
					cam.release();
					isRunning = false;
					return;
				}
			}
		}
	}

	private void flash(Camera cam, Camera.Parameters params, String mode, int ms) {
		params.setFlashMode(mode);
		cam.setParameters(params);
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			requestStop = true;
		}
	}
}
