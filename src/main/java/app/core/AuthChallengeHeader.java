package app.core;

import java.net.HttpURLConnection;
import java.util.Collection;

public final class AuthChallengeHeader extends StatusHeader {
	static {
		new AuthChallengeHeader();
	}

	public AuthChallengeHeader() {
		// Ties status 401 to the WWW-Authenticate challenge header.
		super(HttpURLConnection.HTTP_UNAUTHORIZED, "WWW-Authenticate");
	}

	@Override
	public final Collection getAuthChallenges(ResponseData response) {
		return response.authChallenges;
	}
}
