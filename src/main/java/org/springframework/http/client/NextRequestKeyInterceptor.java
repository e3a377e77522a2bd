package org.springframework.http.client;

import java.io.IOException;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;

/**
 * Pages the list requests. A GET sends, in the X-Next-Request-Key header, the key that the last
 * answer to the same url (within the current fragment) returned, else any key the caller set, and
 * stores the key that this answer returns in the same header; no key back means the list ended,
 * and the next call starts again from its first page. The megaphone list keeps its key in
 * CentralRepository.megaphoneNextRequestKey instead ("0" to start). The url, method and key of the
 * request are left in CentralRepository's current-request fields.
 */
public class NextRequestKeyInterceptor implements ClientHttpRequestInterceptor {

    public static final String NEXT_REQUEST_KEY_HEADER = "X-Next-Request-Key";
    static final String MEGAPHONE_PATH = "/infos/megaphone/";

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        CentralRepository centralRepository = CentralRepository_.getInstance_(CentralRepository.context);
        String url = request.getURI().toString();
        HttpMethod method = request.getMethod();
        String resultKey = method + " " + url;
        boolean isMegaphone = request.getURI().getPath().endsWith(MEGAPHONE_PATH);

        String nextRequestKey = null;
        if (method == HttpMethod.GET) {
            nextRequestKey = isMegaphone ? centralRepository.getMegaphoneNextRequestKey() : centralRepository.getNextRequestKey(resultKey);
            if (nextRequestKey != null) {
                request.getHeaders().set(NEXT_REQUEST_KEY_HEADER, nextRequestKey);
            } else {
                nextRequestKey = request.getHeaders().getFirst(NEXT_REQUEST_KEY_HEADER);
            }
        }
        centralRepository.setCurrentRequestUrl(url);
        centralRepository.setCurrentRequestHttpMethod(method);
        centralRepository.setCurrentNextRequestKey(nextRequestKey);

        ClientHttpResponse response = execution.execute(request, body);

        if (method == HttpMethod.GET && response.getStatusCode().series() == HttpStatus.Series.SUCCESSFUL) {
            String receivedKey = response.getHeaders().getFirst(NEXT_REQUEST_KEY_HEADER);
            if (isMegaphone) {
                centralRepository.setMegaphoneNextRequestKey(receivedKey);
            } else {
                centralRepository.setNextRequestKey(resultKey, receivedKey);
            }
        }
        return response;
    }
}
