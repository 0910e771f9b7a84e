/*
 * Robolectric tests that start the activity named by the package's launcher intent and drive it by
 * clicking its views. They check the saved preference, the drawable each button was built from,
 * the service intents sent, the vibration pattern and the foreground notification. A fresh
 * activity comes from launch() before each test, and stopVibrating() switches vibration off
 * afterwards. Service intents are only queued, so startedService() must be called before checking
 * the vibrator, and after a stop intent the test destroys the old service itself.
 */
package com.torlalix.vibratemassager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow records the pattern and repeat index that MyService passes to the system
	 * vibrator.
	 */
	private final ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private ActivityController<? extends Activity> controller;
	private Activity activity;

	@Before
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		// The launcher activity is resolved from the manifest rather than named, so the test
		// follows whichever class the app declares as its entry point; with no launcher entry this
		// is null and setup fails.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() runs the activity through create, start, resume and visible, so the views exist
		// before any test clicks them.
		controller = Robolectric.buildActivity(start, launch).setup();
		activity = controller.get();
	}

	/** Leaves the service stopped, so the next test starts from a stopped service. */
	@After
	public void stopVibrating() {
		// The on_button background is the only sign of a running service that the tests read, so
		// one click turns it off.
		if (background(R.id.btnVibrate) == R.drawable.on_button)
			click(R.id.btnVibrate);
	}

	private int savedLevel() {
		// The default of -1 tells a level that was never saved apart from level 0, which the N/A
		// button saves.
		return app.getSharedPreferences("mydata", Context.MODE_PRIVATE).getInt("pattern", -1);
	}

	private int background(int id) {
		// Compares the resource id the background drawable was created from, so checks are made
		// against R.drawable constants.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/** Runs MyService from the intent that the activity sent, as Android would. */
	private ServiceController<MyService> startedService() {
		Intent sent = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), sent.getComponent().getClassName());
		// Flags 0 and start id 1 hand the intent to onStartCommand the way a first start would.
		return Robolectric.buildService(MyService.class, sent).create().startCommand(0, 1);
	}

	@Test
	public void launcherIntentOpensLevelNA() {
		assertEquals(0, savedLevel());
		assertEquals(R.drawable.radio_button_pressed, background(R.id.btnNA));
	}

	@Test
	public void levelButtonsSaveTheirLevelAndMarkOnlyThemselves() {
		int[] ids = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btnNA};
		int[] levels = {1, 2, 3, 4, 0};
		// Tracks the previously pressed button, which starts as N/A; for example, at i = 0
		// clicking btn1 must save 1, mark btn1 and reset btnNA.
		int marked = R.id.btnNA;
		for (int i = 0; i < ids.length; i++) {
			click(ids[i]);
			assertEquals(levels[i], savedLevel());
			assertEquals(R.drawable.radio_button_pressed, background(ids[i]));
			assertEquals(R.drawable.radio_button, background(marked));
			marked = ids[i];
		}
		// The loop ended on N/A, so this second click on a marked button must leave it marked
		// rather than toggle it off.
		click(R.id.btnNA);
		assertEquals(R.drawable.radio_button_pressed, background(R.id.btnNA));
	}

	@Test
	public void vibrateButtonStartsTheServiceAtTheSavedLevel() {
		click(R.id.btn3);
		click(R.id.btnVibrate);
		assertEquals(R.drawable.on_button, background(R.id.btnVibrate));
		MyService service = startedService().get();
		// Level 3 gives a 400 ms pulse and a 200 ms pause; repeat index 0 loops the whole pattern.
		assertArrayEquals(new long[] {0, 400, 200}, vibrator.getPattern());
		assertEquals(0, vibrator.getRepeat());
		Notification shown = shadowOf(service).getLastForegroundNotification();
		assertEquals("Vibrator", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("The app is running", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.ic_launcher, shown.getSmallIcon().getResId());
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1, notifications.getActiveNotifications().length);
	}

	@Test
	public void vibrateButtonAgainStopsTheService() {
		click(R.id.btnVibrate);
		ServiceController<MyService> service = startedService();
		click(R.id.btnVibrate);
		assertEquals(R.drawable.off_button, background(R.id.btnVibrate));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The stop intent alone does not run onDestroy in Robolectric, so the service is destroyed
		// here before its cleanup is checked.
		service.destroy();
		assertFalse(vibrator.isVibrating());
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		assertEquals(0, notifications.getActiveNotifications().length);
	}

	@Test
	public void vibrateButtonStopsTheServiceAfterTheActivityIsRecreated() {
		click(R.id.btnVibrate);
		// recreate() returns a new activity instance, so the field is reassigned to make the
		// helpers act on it; the vibrate button must still show on.
		activity = controller.recreate().get();
		assertEquals(R.drawable.on_button, background(R.id.btnVibrate));
		// Clearing the queue makes the null check below see only what the second click sent.
		shadowOf(app).clearStartedServices();
		click(R.id.btnVibrate);
		assertEquals(R.drawable.off_button, background(R.id.btnVibrate));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void levelChangeWhileVibratingRestartsTheServiceAtTheNewLevel() {
		click(R.id.btnVibrate);
		ServiceController<MyService> first = startedService();
		// No level was chosen, so the saved level 0 gives one 10 s pulse with no pause.
		assertArrayEquals(new long[] {0, 10000, 0}, vibrator.getPattern());
		click(R.id.btn1);
		// Changing the level while on sends a stop and then a new start, which the next lines run
		// in that order.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		first.destroy();
		startedService();
		assertArrayEquals(new long[] {0, 100, 100}, vibrator.getPattern());
		assertEquals(R.drawable.on_button, background(R.id.btnVibrate));
	}

	@Test
	public void rateMoreAndShareOpenTheirIntents() {
		click(R.id.btnRate);
		// Rate and share are wrapped in a chooser, so the real intent is read from EXTRA_INTENT,
		// while More is started directly.
		Intent rate = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.torlalix.vibratemassager", rate.getDataString());
		click(R.id.btnMore);
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:Example+Publisher", more.getDataString());
		click(R.id.btnShare);
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.torlalix.vibratemassager",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
