package org.springframework.http.client;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Request factory whose DELETE requests carry their body (e.g. the form naming the comment to
 * delete). The stock factory opens output only for POST and PUT, so a DELETE body would be
 * dropped. Built on HttpURLConnection, because the HttpComponents client is no longer part of the
 * Android platform.
 */
public class DeleteEnableHttpComponentsClientHttpRequestFactory extends SimpleClientHttpRequestFactory {

    @Override
    protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
        super.prepareConnection(connection, httpMethod);
        if ("DELETE".equals(httpMethod)) {
            connection.setDoOutput(true);
        }
    }
}
