/*
 * Foreground service that repeats a vibration pattern picked by the level MainActivity saved. Each
 * start re-reads the level, starts the pattern and posts a notification. onDestroy cancels both.
 */
package com.torlalix.vibratemassager;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;

public class MyService extends Service {
	Vibrator v;
	int pattern;
	long[] paNA;
	long[] pa1;
	long[] pa2;
	long[] pa3;
	long[] pa4;
	long[][] pa;
	Notification mNoti;
        // The constructor
    public MyService() {
        // Each array is {delay, on, off} in milliseconds, indexed in pa by level; for example,
        // level 2 gives 300 ms on and 200 ms off.
        paNA=new long[]{0,10000,0};
        pa1=new long[]{0,100,100};
        pa2=new long[]{0,300,200};
        pa3=new long[]{0,400,200};
        pa4=new long[]{0,500,200};
        pa=new long[][]{paNA,pa1,pa2,pa3,pa4};
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	v= (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    	restorePreference();
        // Repeat index 0 loops the whole array until cancel(). restorePreference must run first.
        v.vibrate(pa[pattern], 0);
    	showNotification();
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
        v.cancel();
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true);
    }
	public void showNotification(){
		Intent intent= new Intent(this, MainActivity.class);
		intent.setFlags(Intent. FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent. getActivity(this, 0, intent, PendingIntent. FLAG_UPDATE_CURRENT);
		mNoti= new Notification.Builder(this)
		.setContentTitle("Vibrator")
		.setContentText("The app is running")
		.setTicker("Vibrator")
		.setContentIntent(pIntent)
		.setSmallIcon(R.drawable.ic_launcher)
		.build();	 
		startForeground(100,mNoti);
	}
    public void restorePreference(){
    	SharedPreferences pre = getSharedPreferences("mydata", MODE_PRIVATE);
    	// Level 0 is used when nothing was saved yet.
    	pattern=pre.getInt("pattern",0);
    }
}
