/*
 * Drives a vibration screen: five radio-style buttons pick a level from 0 to 4, a toggle starts or
 * stops MyService, and three buttons open store and share intents. A chosen level is written to
 * the "pattern" key of the "mydata" preferences, which MyService reads when it starts. That is why
 * changing the level while the service runs stops and restarts it. The static serviceRunning flag
 * records whether the service was started, and pressedButton records which level button is
 * highlighted.
 */
package com.torlalix.vibratemassager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.model.AdPreferences;

public class MainActivity extends ActionBarActivity implements View.OnClickListener{
    private StartAppAd startAppAd;
	Button mBtn1;
	Button mBtn2;
	Button mBtn3;
	Button mBtn4;
	Button mBtnNA;
	Button mBtnRate;
	Button mBtnMore;
	Button mBtnShare;
	ImageButton mBtnVibrate;
	/**
	 * Current level from 0 to 4; MyService uses it as an index into its five patterns, so any
	 * other value would fail there.
	 */
	int pattern;
	private static boolean serviceRunning;
	/**
	 * The highlighted level button; null only until the first toggleButton call in onCreate.
	 */
	Button pressedButton=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad SDK is initialised before the splash and slider ads are shown and before the
		// instance used in onResume is created.
		StartAppSDK.init(this,"YOUR_DEVELOPER_ID", "YOUR_APP_ID",true);
		StartAppAd.showSplash(this,savedInstanceState);
		setContentView(R.layout.activity_main);
		StartAppAd.showSlider(this);
		startAppAd = new StartAppAd(this);
		
		mBtnVibrate=(ImageButton)findViewById(R.id.btnVibrate);
		mBtnNA=(Button)findViewById(R.id.btnNA);
		mBtn1=(Button)findViewById(R.id.btn1);
		mBtn2=(Button)findViewById(R.id.btn2);
		mBtn3=(Button)findViewById(R.id.btn3);
		mBtn4=(Button)findViewById(R.id.btn4);
		mBtnRate=(Button)findViewById(R.id.btnRate);
		mBtnMore=(Button)findViewById(R.id.btnMore);		
		mBtnShare=(Button)findViewById(R.id.btnShare);		
		
		mBtnNA.setOnClickListener(this);
		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);
		mBtn3.setOnClickListener(this);
		mBtn4.setOnClickListener(this);
		mBtnVibrate.setOnClickListener(this);
		mBtnRate.setOnClickListener(this);
		mBtnMore.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		// pressedButton is still null here, so this call also saves level 0 and marks the
		// no-vibration button as pressed.
		toggleButton(mBtnNA);		
	}
    @Override
    protected void onResume() {
        super.onResume();
        // Requests a fresh ad each time the activity returns to the foreground.
        startAppAd.loadAd(new AdPreferences().setLatitude(31.776719).setLongitude(35.234508));
        startAppAd.onResume();
    }

    @Override
    public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnNA:
			changeVibrationLevel(0);
			// toggleButton runs before pressedButton is reassigned so it can still clear the
			// previous button's highlight.
			toggleButton(mBtnNA);
			pressedButton=mBtnNA;
			break;
		case R.id.btn1:
			changeVibrationLevel(1);
			toggleButton(mBtn1);
			pressedButton=mBtn1;
			break;
		case R.id.btn2:
			changeVibrationLevel(2);
			toggleButton(mBtn2);
			pressedButton=mBtn2;
			break;
		case R.id.btn3:
			changeVibrationLevel(3);
			toggleButton(mBtn3);
			pressedButton=mBtn3;
			break;
		case R.id.btn4:
			changeVibrationLevel(4);
			toggleButton(mBtn4);
			pressedButton=mBtn4;
			break;
		case R.id.btnVibrate:
			// serviceRunning is static, so a recreated activity still knows the service runs.
			if(serviceRunning==false)
				startService();
			else
				stopService();
			break;
		case R.id.btnRate:
			rate();
			break;
		case R.id.btnMore:
			more();
			break;
		case R.id.btnShare:
			share();
			break;
		}
	}


    public void startService() {
    	// The serviceRunning guard makes repeated calls do nothing instead of starting the service
    	// again.
    	if(serviceRunning==false){
		   startService(new Intent(getBaseContext(), MyService.class));
		   serviceRunning=true;
		   toggleButtonImage();
    	}
    }
    public void stopService() {
    	if(serviceRunning==true){
		   stopService(new Intent(getBaseContext(), MyService.class));
		   serviceRunning=false;
		   toggleButtonImage();
    	}
    }
    public void toggleButtonImage(){
    	if(serviceRunning==true)
    		mBtnVibrate.setBackgroundResource(R.drawable.on_button);
    	else
    		mBtnVibrate.setBackgroundResource(R.drawable.off_button);
    }
    public void changeVibrationLevel(int level){
    	if(serviceRunning==false){
    	   pattern=level;
    	   savingPreference();
    	}
    	else{
    	   // Stop, save, then start: the service reads the level only in onStart, so a running
    	   // service must be restarted after saving to pick up the new pattern.
    	   stopService();
    	   pattern=level;
    	   savingPreference();
    	   startService();
    	}
    }
    public void savingPreference(){
		SharedPreferences pre = getSharedPreferences("mydata", MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("pattern", this.pattern);
		// commit writes synchronously, so the level is stored before the following startService
		// makes the service read it.
		editor.commit();
    }
    public void toggleButton(Button mButton){
    	// On the first call, from onCreate, the level is reset to 0 and mBtnNA is recorded as
    	// pressed, whichever button was passed in.
    	if(pressedButton==null){
    		changeVibrationLevel(0);
	   		mButton.setBackgroundResource(R.drawable.radio_button_pressed);
	   		pressedButton=mBtnNA;
    	}
    	else{
    		pressedButton.setBackgroundResource(R.drawable.radio_button);
    		mButton.setBackgroundResource(R.drawable.radio_button_pressed);
    	}
    	
    }
    public void rate(){
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.torlalix.vibratemassager"));
        startActivity(Intent.createChooser(intent, "Please spend sometime to rate the app 5* if you find it useful"));
    	
    }
    public void more(){
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
        startActivity(intent);   	
    }
    public void share(){
        Intent sendIntent=new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=com.torlalix.vibratemassager");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share the app to ..."));	
    }
}
