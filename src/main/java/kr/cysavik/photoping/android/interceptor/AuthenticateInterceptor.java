/*
 * Handles every REST request in three steps: it sets the headers, runs the request, then copies
 * the session cookie from the answer into the shared CentralRepository. The next request therefore
 * sends the newest session.
 */
package kr.cysavik.photoping.android.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Names the app in User-Agent and, while an account is signed in, sends its session as the
 * cookie "sessionid". A "sessionid" cookie that the server sets (at login or join) is stored;
 * an empty one clears the stored session.
 */
public class AuthenticateInterceptor implements ClientHttpRequestInterceptor {

    public static final String SESSION_COOKIE = "sessionid";

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        // The repository is looked up on each call through its static context and is built on
        // first use.
        CentralRepository centralRepository = CentralRepository_.getInstance_(CentralRepository.context);
        request.getHeaders().set("User-Agent", PhotopingUtil.getUserAgent());
        String sessionId = centralRepository.getSessionId();
        // The cookie goes out only when the account is signed in and the session is non-empty.
        if (centralRepository.isLoggedIn() && !TextUtils.isEmpty(sessionId)) {
            // add rather than set keeps any Cookie header the request already has.
            request.getHeaders().add("Cookie", SESSION_COOKIE + "=" + sessionId);
        }

        ClientHttpResponse response = execution.execute(request, body);

        List<String> setCookies = response.getHeaders().get("Set-Cookie");
        if (setCookies != null) {
            for (String setCookie : setCookies) {
                // Keeps only the name=value part before the first ';': e.g. "sessionid=abc;
                // Path=/" gives "sessionid=abc" and then the value "abc".
                String cookie = setCookie.split(";", 2)[0].trim();
                // Other cookies are ignored; when several sessionid cookies arrive they are
                // applied in order, so the last one wins.
                if (cookie.startsWith(SESSION_COOKIE + "=")) {
                    String value = cookie.substring(SESSION_COOKIE.length() + 1);
                    if (TextUtils.isEmpty(value)) {
                        centralRepository.clearSessionId();
                    } else {
                        centralRepository.setSessionId(value);
                    }
                }
            }
        }
        return response;
    }
}
