/*
 * accept ignores the service and always fails the task source passed as result. Every task from
 * getAppSetIds therefore completes with an ApiException of status API_NOT_CONNECTED, and only
 * failure listeners run. The cast requires result to be a TaskCompletionSource.
 */
package app.core;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/** The remote call of AppSetClient.getAppSetIds; without the AppSet service it fails with status 17 (API_NOT_CONNECTED). */
public final class AppSetCallback implements RemoteCall {
    public final AppSetClient client;

    public AppSetCallback(AppSetClient client) {
        this.client = client;
    }

    @Override
    public void accept(Object service, Object result) {
        ((TaskCompletionSource) result).setException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
