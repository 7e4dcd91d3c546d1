/*
 * Immutable holder for a token string, its expiry value and the wall-clock milliseconds at
 * creation; construction with a null token is rejected.
 */
package app.core;

public final class AccessToken {
   public static final EmptyListener EMPTY_LISTENER = new EmptyListener();
   public final long createdAt;
   public final long expiresAt;
   public final String token;

   public AccessToken(String token, long expiresAt) {
      if (token != null) {
         this.token = token;
         this.expiresAt = expiresAt;
         this.createdAt = System.currentTimeMillis();
      } else {
         AppLog.failArgument("access token can't be null.");
         throw null;
      }
   }
}
