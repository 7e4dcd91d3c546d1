/*
 * Sets up the authentication strategy for the target server: status 401 with the WWW-Authenticate
 * header, and schemes taken from each request's config.
 */
package app.core;

import java.net.HttpURLConnection;
import java.util.Collection;

public final class TargetAuthStrategy extends AuthStrategy {
	static {
		new TargetAuthStrategy();
	}

	public TargetAuthStrategy() {
		// Ties status 401 to the WWW-Authenticate challenge header.
		super(HttpURLConnection.HTTP_UNAUTHORIZED, "WWW-Authenticate");
	}

	@Override
	public final Collection getPreferredAuthSchemes(RequestConfig config) {
		return config.preferredAuthSchemes;
	}
}
