/*
 * Tests two static GameLog helpers on the application context, with no activity launched.
 * getInstallPacketTime asks for a copy until saveGameDate records this install's lastUpdateTime,
 * and CopyAssetsFiles creates a missing folder and writes the asset into it unchanged.
 */
package com.solletor.game;

import static com.solletor.game.GameLaunchTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GameLogTest {

	@Test
	public void installPacketTimeAsksForACopyUntilThisInstallIsSaved() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(GameLog.getInstallPacketTime(app));

		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		GameLog.saveGameDate(app, info);
		assertFalse(GameLog.getInstallPacketTime(app));

		app.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
				.putLong("gameLastInstallTime", info.lastUpdateTime + 1).commit();
		assertTrue(GameLog.getInstallPacketTime(app));
	}

	@Test
	public void copyAssetsFilesMakesTheFolderAndCopiesTheAsset() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// conf does not exist yet in the cache dir, so the copy must create it.
		File folder = new File(app.getCacheDir(), "conf");
		GameLog.CopyAssetsFiles(app, "UserDefault.xml", folder.getPath() + "/", "copy.xml");

		assertEquals(new String(app.getAssets().open("UserDefault.xml").readAllBytes(), "UTF-8"),
				read(new File(folder, "copy.xml")));
	}
}
