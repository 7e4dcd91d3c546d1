package app.core;

import com.google.android.gms.common.api.Api;

/** Builder of the AppSet service client; the service is Google's and not part of this app, so none is built. */
public final class AppSetClientBuilder extends Api.AbstractClientBuilder {
}
