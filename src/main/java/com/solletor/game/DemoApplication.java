/*
 * Initializes the PYWPlatform SDK when the app process starts, passing a config holding a game key
 * and a new game instance.
 */
package com.solletor.game;

import android.app.Application;

import com.pengyouwan.sdk.api.PYWPlatform;
import com.pengyouwan.sdk.api.SDKConfig;

public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SDKConfig config = new SDKConfig();
		config.setGameKey("YOUR_GAME_KEY");
		PYWPlatform.initSDK(this, config, new game());
	}
}
