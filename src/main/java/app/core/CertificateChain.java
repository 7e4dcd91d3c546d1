package app.core;

import java.security.cert.X509Certificate;

/** Finds the certificate that issued a certificate. */
public interface CertificateChain {
    /** The issuer whose key verifies the certificate's signature, or null. */
    X509Certificate findIssuer(X509Certificate certificate);
}
