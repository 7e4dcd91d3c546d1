/*
 * Routes a Status to a StatusApiCall by callbackType, fixed at construction: type 0 forwards
 * results from onResult, type 1 forwards failures from onFailure, and every other combination
 * falls back to the StatusCallbackStub behaviour.
 */
package app.core;

import com.google.android.gms.common.api.Status;

public final class StatusResultCallback extends StatusCallbackStub {
   public final int callbackType;
   public final StatusApiCall call;

   public StatusResultCallback(StatusApiCall call, int callbackType) {
      super();
      this.callbackType = callbackType;
      this.call = call;
   }

   @Override
   public final void onFailure(Status status) {
      switch (this.callbackType) {
         case 1:
            this.call.setResult(status);
            return;
         default:
            super.onFailure(status);
      }
   }

   @Override
   public final void onResult(Status status) {
      switch (this.callbackType) {
         case 0:
            this.call.setResult(status);
            return;
         default:
            super.onResult(status);
      }
   }
}
