/*
 * Tests the game activity's launch, first as a fresh install and then as a later start. The first
 * test checks the state launch must leave: PYWPlatform configured with the activity as listener,
 * the GL view with two fill bars, and the phone asset tree, the user-default file and a log folder
 * on the sd path. It also checks the flags saved in the "share" preferences. The second test edits
 * those flags and the copied folder between launches to show which flags decide whether anything
 * is copied or the unzip is armed again. read is shared with other tests through a static import.
 */
package com.solletor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.pengyouwan.sdk.api.PYWPlatform;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest {

	@Test
	public void firstLaunchInitialisesTheSdkShowsTheGameAndCopiesItsFiles() throws Exception {
		game activity = GameLauncher.launch();

		// The Application from the manifest set up the SDK with a game listener.
		assertEquals("YOUR_GAME_KEY", PYWPlatform.getConfig().getGameKey());
		// Any game instance passes here; the assertSame below ties the static context to this very
		// activity.
		assertTrue(PYWPlatform.getListener() instanceof game);

		// Screen kept on, the GL view as content, two fill bars over it.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(2, countFillBars((ViewGroup) activity.getWindow().getDecorView()));
		assertSame(activity, game.context);

		String sd = game.getSdcardPath();
		// The phone asset tree lands in sd/phone with its ui subfolder kept, and the user-default
		// asset is saved under a dot-prefixed name.
		assertEquals("placeholder config\n", read(new File(sd, "phone/config.txt")));
		assertEquals("placeholder ui\n", read(new File(sd, "phone/ui/main.txt")));
		assertTrue(read(new File(sd, ".UserDefault.xml")).contains("<userDefaultRoot>"));
		assertTrue(new File(sd, "log").isDirectory());
		SharedPreferences prefs = activity.getSharedPreferences("share", 0);
		// The default of true makes a missing key fail, so this passes only if the launch stored
		// false.
		assertFalse(prefs.getBoolean("isFirstRunCopy", true));
		assertEquals("1.0", prefs.getString("gameVersionID", ""));
	}

	@Test
	public void laterLaunchCopiesNothingAndAnUpdateReArmsTheUnzip() throws Exception {
		game first = GameLauncher.launch();
		String sd = game.getSdcardPath();
		SharedPreferences prefs = first.getSharedPreferences("share", 0);
		// commit writes synchronously, so the flag is stored before the next launch reads it.
		prefs.edit().putBoolean("isFirstRun", false).commit();
		// Removing the copied tree makes any recopy on the next launch show up as a reappearing
		// phone folder.
		deleteTree(new File(sd, "phone"));

		GameLauncher.launch();
		assertFalse(new File(sd, "phone").exists());
		assertFalse(prefs.getBoolean("isFirstRun", true));

		// A saved version other than 1.0 counts as an update: the launch is expected to set
		// isFirstRun true again and store 1.0, yet copy nothing itself.
		prefs.edit().putString("gameVersionID", "0.9").commit();
		GameLauncher.launch();
		assertFalse(new File(sd, "phone").exists());
		assertTrue(prefs.getBoolean("isFirstRun", false));
		assertEquals("1.0", prefs.getString("gameVersionID", ""));
	}

	private static int countFillBars(ViewGroup decor) {
		int bars = 0;
		for (int i = 0; i < decor.getChildCount(); i++) {
			View child = decor.getChildAt(i);
			// Only direct children of the decor view are examined, so bars nested deeper would not
			// be counted.
			if (child instanceof AbsoluteLayout && ((ViewGroup) child).getChildAt(0) instanceof ImageView) {
				bars++;
			}
		}
		return bars;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private static void deleteTree(File file) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion; a
		// missing root just makes delete return false.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
