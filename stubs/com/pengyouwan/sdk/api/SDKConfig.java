/*
 * Stand-in for the PengYouWan sign-in and billing SDK: its configuration.
 */
package com.pengyouwan.sdk.api;

public class SDKConfig {

	private String gameKey;

	public void setGameKey(String gameKey) {
		this.gameKey = gameKey;
	}

	public String getGameKey() {
		return gameKey;
	}
}
