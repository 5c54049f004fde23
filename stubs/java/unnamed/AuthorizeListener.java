package unnamed;

import android.os.Bundle;

/**
 * Stand-in for the sign-in service's dialog listener: the outcome of FacebookSession.authorize.
 */
public interface AuthorizeListener {
	void onComplete(Bundle values);

	void onFacebookError(ApiException e);

	void onError(CodedException e);

	void onCancel();
}
