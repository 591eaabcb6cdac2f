/*
 * Stand-in for the Testin crash-report service: it logs the report instead of uploading it.
 */
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {

	public static final String TAG = "TestinAgent";

	/** The context may be null: the game reports before its activity is set. */
	public static void uploadException(Context context, String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}
}
