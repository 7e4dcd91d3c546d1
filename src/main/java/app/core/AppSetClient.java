/*
 * Google Play services client that returns app set IDs as a Task. getAppSetIds first checks that
 * Play services is available at or above a fixed version. If it is, it builds a TaskApiCall that
 * runs AppSetCallback on this client and submits it with doRead. Otherwise it returns an
 * already-failed task carrying an ApiException with API_NOT_CONNECTED. Every instance shares the
 * static API descriptor, built from a fresh ClientKey and an AppSetClientBuilder.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;

public final class AppSetClient extends GoogleApi implements AppSetIdSource
{
    public final Context context;
    public final GoogleApiAvailabilityLight availability;
    public static final Api API;

    public AppSetClient(Context context, GoogleApiAvailabilityLight availability) {
        // The static block has already set API before any constructor runs, so super always
        // receives a non-null descriptor.
        super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final com.google.android.gms.tasks.Task getAppSetIds() {
        Context ctx = this.context;
        GoogleApiAvailabilityLight availability = this.availability;

        // Any result other than SUCCESS, such as a missing or older Play services, takes the
        // failed-task path below instead of calling the service.
        if (availability.isGooglePlayServicesAvailable(ctx, 212800000) == ConnectionResult.SUCCESS)
        {
            TaskApiCall.Builder builder = TaskApiCall.builder();
            TaskApiCall task = builder
                    .setFeatures(DocumentFileFactory.FEATURE)
                    .run(new AppSetCallback(this))
                    .setAutoResolveMissingFeatures(false)
                    .setMethodKey(27601)
                    .build();
            return doRead(task);
        }
        Status status = new Status(CommonStatusCodes.API_NOT_CONNECTED);
        ApiException exception = new ApiException(status);
        return Base64Util.failedTask(exception);
    }




    static {
        Api.ClientKey key = new Api.ClientKey();
        AppSetClientBuilder listener = new AppSetClientBuilder();
        API = new Api<>("AppSet.API", listener, key);
    }
}
