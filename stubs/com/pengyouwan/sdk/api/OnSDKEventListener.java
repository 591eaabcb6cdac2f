/*
 * Stand-in for the PengYouWan sign-in and billing SDK: the game's event callback.
 */
package com.pengyouwan.sdk.api;

import android.os.Bundle;

public interface OnSDKEventListener {

	void onEvent(int eventCode, Bundle data);
}
