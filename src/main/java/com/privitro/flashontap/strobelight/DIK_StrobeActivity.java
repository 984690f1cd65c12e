/*
 * Runs a strobe screen around one shared DIK_Runner instance. It gets the runner from
 * DIK_Runner.getInstance() and points the runner's controller at this activity. Unless the runner
 * already reports isRunning, it opens and releases the camera once as a probe. It then runs the
 * runner on a worker thread and wires a toggle button and a delay seek bar. Control passes only
 * through the runner's fields: requestStop halts it, delay and delayoff set its timing, and a stop
 * always comes before a new thread is started on the same runner.
 */
package com.privitro.flashontap.strobelight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.devinckeyboard.flashlightonclap.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DIK_StrobeActivity extends Activity {
	private RelativeLayout nativeAdContainer;
	private LinearLayout l_adView;

	static String COUNTRY = "appimage";
	static String FLAG = "appimage";
	static String POPULATION = "apppackage";
	static String RANK = "appname";

	Camera cam;
	ImageView img;

	public static TextView textreading;

	String values[];

	int progressvalue;
	ImageView btnClick;
	boolean stopped = false;
	Intent i;
	Thread worker;
	static ArrayList<HashMap<String, String>> arraylist;
	DIK_Runner runner;
	JSONArray jsonarray;
	JSONObject jsonobject;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.dik_activity_strobe_light);
		textreading = findViewById(R.id.textreading);
		values = new String[10];

		for (int i = 0; i < 10; i++) {
			values[i] = String.valueOf(i);
		}

			if (cam != null) {
				cam.release();
				cam = null;
			} // release any camera still held
			btnClick = findViewById(R.id.btnSwitch);

			// The same runner object outlives this activity, so its controller is reassigned to
			// whichever instance was created last.
			runner = DIK_Runner.getInstance();
			runner.controller = this;

			if (!runner.isRunning) { // to test the existence of camera
				try {
					cam = Camera.open();
					// Camera.open() returns null on a device without a back-facing camera;
					// returning here leaves no worker thread and no listeners on the button or
					// seek bar.
					if (cam == null)
						return;
					else
						cam.release();// only probing, so let go of it at once
				} catch (RuntimeException e) {
					// Opening fails with a RuntimeException when the camera cannot be reached, for
					// example while another app holds it, and the screen is again left without
					// controls.
					Toast.makeText(DIK_StrobeActivity.this,
							"Can't Connect to Camera", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			worker = new Thread(runner);
			worker.start();

			btnClick.setImageDrawable(getResources().getDrawable(
					R.drawable.toggal_on));

			btnClick.setOnClickListener(new ToggleClickListener());

			SeekBar seekbarDelay = findViewById(R.id.SeekBar01);
			seekbarDelay.setOnSeekBarChangeListener(new DelayChangeListener());
	}

	/**
	 * The stopped flag belongs to this activity; requestStop belongs to the runner, and this
	 * listener keeps the two in step.
	 */
	class ToggleClickListener implements View.OnClickListener {
		public void onClick(View view) {

			// When stopped, this click restarts the strobe on a fresh thread.
			if (stopped) {
				worker = new Thread(runner);
				worker.start();
				btnClick.setImageDrawable(getResources().getDrawable(
						R.drawable.toggal_on));
				stopped = false;
			} else {
				stopped = true;
				// Stopping does not interrupt or join the worker thread; it only sets the flag on
				// the runner, and the next click replaces the worker with a fresh thread.
				runner.requestStop = true;
				btnClick.setImageDrawable(getResources().getDrawable(
						R.drawable.toggal_off));
			}

		}
	}

	class DelayChangeListener implements SeekBar.OnSeekBarChangeListener {

		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean fromTouch) {
			// On and off times are set equal and fall as the slider rises: progress 1 gives 100,
			// and progress 100 gives 1.
			runner.delay = 101 - progress;
			runner.delayoff = 101 - progress;
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

	public final Handler mHandler = new Handler();

	public final Runnable mShowToastRunnable = new NoOpRunnable();

	class NoOpRunnable implements Runnable {
		public void run() {
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// A null worker means onCreate returned early and no thread was ever started. A true
		// stopped means the user switched the strobe off, and then it is left off.
		if (worker != null && !stopped) {
			worker = new Thread(runner);
			worker.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground always asks the runner to stop, which is why onRestart must start
		// a new thread.
		runner.requestStop = true;
		if (cam != null) {
			cam.release();
			cam = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (cam != null) {
			cam.release();
			cam = null;
		}

		finish();
	};
}
