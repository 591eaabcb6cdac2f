/*
 * Robolectric tests of the game activity's device helpers: the update-error dialog, the device id
 * with its Wi-Fi MAC fallback, the active network type, opening Wi-Fi settings and available
 * storage in megabytes. Each test launches the app through GameLauncher, which mounts external
 * storage. It then calls the static methods of game, having set up the Android services they read
 * through Robolectric shadows. Work such as dialogs can be posted to the main looper, so tests
 * idle it before checking.
 */
package com.solletor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class GameDeviceTest {

	@Test
	public void updateErrorDialogConfirmFinishesTheGame() throws Exception {
		game activity = GameLauncher.launch();
		// Called statically; the launched activity is kept only to check below that the positive
		// button finishes it.
		game.updateErrorDialog();
		// Runs anything the call posted to the main looper, so a dialog shown from a posted task
		// exists before getLatestDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("更新资源", shadowOf(dialog).getTitle());
		assertEquals("请清理手机内存，重进游戏，谢谢!", shadowOf(dialog).getMessage());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// The expected confirm both finishes the activity and kills the process, which Robolectric
		// records instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void imeiIsTheDeviceIdElseTheWifiMac() throws Exception {
		GameLauncher.launch();
		Application app = RuntimeEnvironment.getApplication();
		// Granted first so the device id and Wi-Fi reads below are not refused for missing
		// permissions.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

		shadowOf(telephony).setDeviceId("860000000000001");
		assertEquals("860000000000001", game.GetPhoneMIEI());
		// With no device id, the expected value is the MAC set on the connection info above; this
		// half calls getIMEI, the first half GetPhoneMIEI.
		shadowOf(telephony).setDeviceId(null);
		assertEquals("00:11:22:33:44:55", game.getIMEI());
	}

	@Test
	public void connectedTypeIsTheActiveNetworksOrNone() throws Exception {
		GameLauncher.launch();
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(ConnectivityManager.TYPE_WIFI, game.getConnectedType());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network the result is -1, not any ConnectivityManager type constant.
		assertEquals(-1, game.getConnectedType());
	}

	@Test
	public void openWiFiSettingActivityOpensTheWifiSettings() throws Exception {
		game activity = GameLauncher.launch();
		game.openWiFiSettingActivity();
		// Only the action of the next started intent is compared, so extras or flags on it are not
		// checked.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void availableMemoryIsInMegabytesAndZeroForAMissingPath() throws Exception {
		GameLauncher.launch();
		String sd = game.getSdcardPath();
		// registerStats takes the block count, free blocks and available blocks: 1000, 600 and 512
		// here.
		ShadowStatFs.registerStats(sd, 1000, 600, 512);
		// Only the 512 available blocks count, not the 600 free ones; with Robolectric's 4096-byte
		// blocks that is 512 × 4096 / 1024 / 1024 = 2, and integer division drops any remainder.
		assertEquals(512L * ShadowStatFs.BLOCK_SIZE / 1024 / 1024, game.getAvailableMemoryByPath(sd));
		// A path with no registered stats is expected to give 0 rather than throw.
		assertEquals(0, game.getAvailableMemoryByPath(sd + "missing"));
	}
}
