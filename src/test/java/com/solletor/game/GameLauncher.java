package com.solletor.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the app's launcher activity as Android does, with the sd card mounted. */
final class GameLauncher {

	static game launch() throws Exception {
		// Unmounted, the game's sd path is "/" and its first run would write into the root folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (game) Robolectric.buildActivity(launcher, intent).setup().get();
	}
}
