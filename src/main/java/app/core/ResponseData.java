package app.core;

import java.util.Collection;

/** Request settings read for an authentication challenge: the preferred schemes. */
public final class ResponseData {
    public Collection authChallenges;
}
