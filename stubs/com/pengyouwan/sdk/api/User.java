/*
 * Stand-in for the PengYouWan sign-in and billing SDK: a signed-in account.
 */
package com.pengyouwan.sdk.api;

import java.io.Serializable;

public class User implements Serializable {

	private final String userId;
	private final String token;

	public User(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
