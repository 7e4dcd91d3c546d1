/*
 * Indexes X.509 certificates by subject name and finds a certificate's issuer among them. The
 * constructor groups the given certificates into insertion-ordered sets keyed by subject
 * principal. findIssuer looks up the set for the certificate's issuer principal and returns the
 * first candidate whose public key verifies the certificate's signature. Equality and hashing
 * depend only on that map.
 */
package app.core;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificateChainIndex implements CertificateChain {
    public final LinkedHashMap certificatesBySubject;

    public CertificateChainIndex(X509Certificate... x509CertificateArr) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (X509Certificate x509Certificate : x509CertificateArr) {
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            // Certificates that share a subject go into one LinkedHashSet, so equal certificates
            // collapse into one entry and iteration follows input order.
            Set set = (Set) linkedHashMap.get(subjectX500Principal);
            if (set == null) {
                set = new LinkedHashSet();
                linkedHashMap.put(subjectX500Principal, set);
            }
            set.add(x509Certificate);
        }
        this.certificatesBySubject = linkedHashMap;
    }

    @Override // app.core.CertificateChain
    public final X509Certificate findIssuer(X509Certificate x509Certificate) {
        Set<X509Certificate> set = (Set) this.certificatesBySubject.get(x509Certificate.getIssuerX500Principal());
        if (set == null) {
            return null;
        }
        X509Certificate issuer = null;
        // A candidate whose key fails verification throws and is skipped, so the result is null
        // when no subject matches or no candidate verifies.
        for (X509Certificate candidate : set) {
            try {
                x509Certificate.verify(candidate.getPublicKey());
                issuer = candidate;
                break;
            } catch (Exception unused) {
            }
        }
        return issuer;
    }

    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof CertificateChainIndex) && StringUtils.equalsNullSafe(((CertificateChainIndex) obj).certificatesBySubject, this.certificatesBySubject));
    }

    public final int hashCode() {
        return this.certificatesBySubject.hashCode();
    }
}
