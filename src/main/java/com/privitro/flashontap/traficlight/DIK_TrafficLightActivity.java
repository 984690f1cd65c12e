/*
 * Shows a full-screen traffic signal at 0.9 window brightness by cycling three images on an
 * ImageView background. Each image is shown for 900 ms, so one full cycle takes 2.7 seconds. The
 * animation keeps looping until the activity goes away.
 */
package com.privitro.flashontap.traficlight;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.devinckeyboard.flashlightonclap.R;

public class DIK_TrafficLightActivity extends Activity {

	private ImageView signalLight;
	private RelativeLayout layout, layouttwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dik_activity_traffic_light);
        WindowManager.LayoutParams lw = getWindow().getAttributes();
        // screenBrightness ranges from 0 to 1 and applies only while this window is showing; it
        // does not change the system brightness setting.
        lw.screenBrightness = 0.9F;
        getWindow().setAttributes(lw);
		signalLight = findViewById(R.id.signallight_iv);
		layout = findViewById(R.id.policelight_mainlayout);
		layouttwo = findViewById(R.id.policelight_mainlayouttwo); 
				
       final AnimationDrawable drawable = new AnimationDrawable();
        drawable.addFrame(getResources().getDrawable(R.drawable.traffic_a), 900);
		drawable.addFrame(getResources().getDrawable(R.drawable.traffic_b), 900);
		drawable.addFrame(getResources().getDrawable(R.drawable.traffic_c), 900);
		// Set to false, so after the last image the animation goes back to the first instead of
		// stopping on it.
		drawable.setOneShot(false);
		signalLight.setBackgroundDrawable(drawable);
		// Posting start() to a Handler runs it on the main thread after onCreate has returned. By
		// then the drawable is already set as the view's background, and the 1 ms delay adds
		// almost nothing.
		new Handler().postDelayed(new Runnable(){
         @Override
         public void run() {                           
        	 drawable.start();
             }
        }, 1);
				
	}

}
