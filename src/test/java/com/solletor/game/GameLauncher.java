package com.solletor.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app's launcher activity as Android does, with the sd card mounted. */
final class GameLauncher {

	static game launch() throws Exception {
		return start().get();
	}

	@SuppressWarnings("unchecked")
	static ActivityController<game> start() throws Exception {
		// Unmounted, the game's sd path is "/" and its first run would write into the root folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent names the activity declared in the manifest, so that class is the one
		// started.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast is unchecked: if the launcher is not a game, the ClassCastException comes only
		// at get().
		return (ActivityController<game>) (ActivityController<?>) Robolectric.buildActivity(launcher, intent).setup();
	}

	/** Waits for a Timer of the game to post to the main looper, then runs what is due there. */
	static void deliverTimer() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Up to 250 waits of 20 ms, about 5 seconds, for a post; idle runs either way.
		for (int i = 0; i < 250 && looper.isIdle(); i++) {
			Thread.sleep(20);
		}
		looper.idle();
	}
}
