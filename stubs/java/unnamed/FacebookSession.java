package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Facebook sign-in session. authorize signs in at once with a token made on the
 * spot, as if the user had accepted; no sign-in screen is shown and no server is asked.
 */
public final class FacebookSession {
	private final String appId;
	private String accessToken;
	private long accessExpires;

	public FacebookSession(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}

	/**
	 * With offline_access the token never expires, which is stored as an expiry of 0.
	 */
	public void authorize(Activity activity, String[] permissions, AuthorizeListener listener) {
		accessToken = appId + "|" + UUID.randomUUID();
		accessExpires = 0;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "0");
		// onComplete runs before authorize returns, unlike the SDK, which calls it later, once the
		// sign-in dialog or activity ends.
		listener.onComplete(values);
	}

	/** No sign-in activity is started, so no result ever belongs to this session. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
