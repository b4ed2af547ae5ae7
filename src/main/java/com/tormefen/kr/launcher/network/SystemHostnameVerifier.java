/*
 * Rejects a null host name or session outright, and otherwise returns the answer of the default
 * HttpsURLConnection hostname verifier unchanged.
 */
package com.tormefen.kr.launcher.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks host names with the platform's default verifier.
 */
final class SystemHostnameVerifier implements HostnameVerifier {

	@Override
	public final boolean verify(final String hostname, final SSLSession session) {
		if (hostname == null || session == null) {
			return false;
		}
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname,
				session);
	}
}
