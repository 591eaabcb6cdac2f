/*
 * Tests the game's side of PYWPlatform sign-in, billing, exit and teardown. initSDK clears any
 * account during launch, so a test calls setAccount only after launching. openLogin then reports
 * event 1 with the User, or event 4 with an error text when none is set. openChargeCenter keeps
 * the order map and reports event 5 unless setPays(true) was called. Sign-in and purchases are
 * expected to reach PYWPlatform from a Timer, so GameLauncher.deliverTimer waits up to five
 * seconds for its post and then runs it on the main looper.
 */
package com.solletor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.pengyouwan.sdk.api.PYWPlatform;
import com.pengyouwan.sdk.api.User;
import com.pengyouwan.sdk.utils.FloatViewTool;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkFlowTest {

	@Test
	public void signInKeepsTheUserAndShowsTheFloatView() throws Exception {
		game activity = GameLauncher.launch();
		// The id and token come back below through getUID, getUserName and getToken, and the user
		// name is expected to equal the id.
		PYWPlatform.setAccount(new User("u42", "token42"));
		game.SDKLogin();
		GameLauncher.deliverTimer();

		assertEquals("u42", game.getUID());
		assertEquals("u42", game.getUserName());
		assertEquals("token42", game.getToken());
		assertTrue(FloatViewTool.instance(activity).isFloatViewShowing());

		// Signing out hides it again.
		PYWPlatform.getListener().onEvent(3, new Bundle());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(FloatViewTool.instance(activity).isFloatViewShowing());
	}

	@Test
	public void aFailedSignInIsLoggedAndChangesNothing() throws Exception {
		game activity = GameLauncher.launch();
		// Starts from a null user id, so the null asserted below shows the failed sign-in stored
		// nothing.
		game.userId = null;
		game.SDKLogin();
		GameLauncher.deliverTimer();

		// With no account set, openLogin reports event 4 carrying this text, which the game is
		// expected to log under SDKCallback.
		assertEquals("no account to sign in", ShadowLog.getLogsForTag("SDKCallback").get(0).msg);
		assertNull(game.getUID());
		assertFalse(FloatViewTool.instance(activity).isFloatViewShowing());
	}

	@Test
	public void buyGoldOpensTheChargeCenterWithTheOrder() throws Exception {
		GameLauncher.launch();
		// As read back below: 30 is pay_money, r1 roleid, 7 zone, B100 order_id and biilNo, 12 id
		// and 3 platformId.
		game.buyGold(30, "name", "r1", "role", 7, "B100", 12, 3);
		GameLauncher.deliverTimer();

		Map<String, Object> charge = PYWPlatform.getLastCharge();
		// 30 is the second price tier, so product 2.
		assertEquals(2, charge.get("product_id"));
		assertEquals(30, charge.get("pay_money"));
		assertEquals("B100", charge.get("order_id"));
		assertEquals("钻石", charge.get("product_name"));
		JSONObject extra = new JSONObject((String) charge.get("product_extra"));
		assertEquals("r1", extra.getString("roleid"));
		assertEquals("7", extra.getString("zone"));
		assertEquals("3", extra.getString("platformId"));
		assertEquals("12", extra.getString("id"));
		// money is expected as ten times the amount paid, 30 × 10 = 300, held as a string in the
		// JSON.
		assertEquals("300", extra.getString("money"));
		assertEquals("B100", extra.getString("biilNo"));
		// The stand-in's billing answers unpaid.
		assertEquals("充值失败:B100", ShadowLog.getLogsForTag("SDKCallback").get(0).msg);
		// The order's Timer thread ends once it has handed the order on.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				thread.join(2000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void eachPriceTierHasItsProductAndOtherPricesOpenNothing() throws Exception {
		GameLauncher.launch();
		// Tier i maps to product i + 1: 6 is product 1 and 5000 is product 9.
		int[] tiers = {6, 30, 50, 100, 200, 500, 1000, 3000, 5000};
		for (int i = 0; i < tiers.length; i++) {
			game.buyGold(tiers[i], "name", "r1", "role", 1, "B" + i, 1, 1);
			GameLauncher.deliverTimer();
			assertEquals(i + 1, PYWPlatform.getLastCharge().get("product_id"));
			assertEquals(tiers[i], PYWPlatform.getLastCharge().get("pay_money"));
		}
		game.buyGold(7, "name", "r1", "role", 1, "B7", 1, 1);
		GameLauncher.deliverTimer();
		// 7 is no tier, so the last charge still holds B8 from the 5000 tier, showing no charge
		// center opened; if nothing is posted, deliverTimer spends its full wait here.
		assertEquals("B8", PYWPlatform.getLastCharge().get("order_id"));
	}

	@Test
	public void backKeyExitsThroughTheSdk() throws Exception {
		game activity = GameLauncher.launch();
		// A true return means the game consumed the back key rather than leaving it to the default
		// finish.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void exitDialogCancelOnlyDismisses() throws Exception {
		game activity = GameLauncher.launch();
		// dialog() is called directly, so no back key or PYWPlatform event is involved.
		activity.dialog();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确认退出吗？", shadowOf(dialog).getMessage());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void onDestroyUnregistersTheReceiverAndRemovesTheFloatView() throws Exception {
		// start() keeps the controller, so the test can drive pause, stop and destroy itself.
		ActivityController<game> controller = GameLauncher.start();
		game activity = controller.get();
		FloatViewTool floatView = FloatViewTool.instance(activity);
		// Shown first, so the destroy must actively remove it.
		floatView.showFloatView();
		controller.pause().stop().destroy();

		// Checked on the tool taken before destroy: destroyFloatView drops the tool from its map,
		// so instance(activity) would now make a fresh one with no view.
		assertFalse(floatView.isFloatViewShowing());
		// Looks through the application's registered receivers for any game.SDKResultReceiver left
		// after destroy.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(wrapper -> wrapper.broadcastReceiver instanceof game.SDKResultReceiver));
	}
}
