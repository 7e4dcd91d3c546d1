package app.core;

import com.thegrizzlylabs.sardineandroid.model.Response;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * One resource of a PROPFIND answer, found at href.
 */
public final class WebDavResource {
    public final URI href;

    public WebDavResource(Response response) throws URISyntaxException {
        this.href = new URI(response.getHref());
    }

    @Override
    public String toString() {
        return href.toString();
    }
}
