/*
 * Stand-in for the PengYouWan sign-in and billing SDK (the service is not rebuilt here).
 * It reports to the game's listener the events that the game reads: 1 signed in
 * ("sdk_extra_user"), 4 sign-in error ("sdk_extra_erro"), 2 paid and 5 not paid
 * ("sdk_extra_orderid"), 7 the player asked to leave. Only a test's own call sets the account
 * that signs in, and billing answers unpaid unless a test's own call sets it to pay.
 */
package com.pengyouwan.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public class PYWPlatform {

	private static SDKConfig sConfig;
	private static OnSDKEventListener sListener;
	private static User sAccount;
	private static User sCurrentUser;
	private static boolean sPays;
	private static Map<String, Object> sLastCharge;

	/** A new process: nobody is signed in and billing answers unpaid. */
	public static void initSDK(Context context, SDKConfig config, OnSDKEventListener listener) {
		sConfig = config;
		sListener = listener;
		sAccount = null;
		sCurrentUser = null;
		sPays = false;
		sLastCharge = null;
	}

	public static void openLogin(Activity activity) {
		Bundle data = new Bundle();
		if (sAccount == null) {
			data.putString("sdk_extra_erro", "no account to sign in");
			sListener.onEvent(4, data);
			return;
		}
		sCurrentUser = sAccount;
		data.putSerializable("sdk_extra_user", sCurrentUser);
		sListener.onEvent(1, data);
	}

	public static User getCurrentUser() {
		return sCurrentUser;
	}

	public static void openChargeCenter(Activity activity, Map<String, Object> params, boolean option) {
		sLastCharge = params;
		Bundle data = new Bundle();
		data.putString("sdk_extra_orderid", String.valueOf(params.get("order_id")));
		sListener.onEvent(sPays ? 2 : 5, data);
	}

	public static void exit(Activity activity) {
		sListener.onEvent(7, new Bundle());
	}

	/* For tests only: what the game handed in, the account that signs in and whether billing pays. */

	public static SDKConfig getConfig() {
		return sConfig;
	}

	public static OnSDKEventListener getListener() {
		return sListener;
	}

	public static Map<String, Object> getLastCharge() {
		return sLastCharge;
	}

	public static void setAccount(User account) {
		sAccount = account;
	}

	public static void setPays(boolean pays) {
		sPays = pays;
	}
}
