/*
 * Apache HttpClient retry policy. It decides after an IOException whether to resend, based on
 * attempt count, exception type and whether the request has a body.
 */
package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public final class RetryRequestHandler implements HttpRequestRetryHandler {

	public synchronized boolean retryRequest(IOException exception,
			int executionCount, HttpContext context) {
		// Counts 1 to 3 may retry; count 4 stops.
		if (executionCount > 3) {
			return false;
		}
		if (exception instanceof NoHttpResponseException) {
			return true;
		} else if (exception instanceof SSLHandshakeException) {
			return false;
		}
		HttpRequest request = (HttpRequest) context
				.getAttribute("http.request");
		// Requests with an entity, such as POST, are not resent. A missing request attribute is
		// null, fails instanceof, and allows a retry.
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		return idempotent;
	}
}
