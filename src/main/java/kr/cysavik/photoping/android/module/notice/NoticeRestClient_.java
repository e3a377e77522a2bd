/*
 * Implements NoticeRestClient on a Spring RestTemplate configured once in the constructor.
 * getNotices expands the count template, runs the GET and returns the parsed body. A
 * RestClientException goes to the error handler if one is set, in which case the call returns
 * null; otherwise it is rethrown.
 */
package kr.cysavik.photoping.android.module.notice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class NoticeRestClient_ implements NoticeRestClient {
    private RestTemplate restTemplate;
    private String rootUrl;
    private RestErrorHandler restErrorHandler;

    public NoticeRestClient_() {
        restTemplate = new RestTemplate();
        rootUrl = "https://api.example/girlidol";
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // A fresh list replaces any existing interceptors, and the two are added so
        // NextRequestKeyInterceptor runs before AuthenticateInterceptor on each request.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public Response getNotices(int count) {
        // exchange expands {count} from this map by name, so with count 20 the request goes to the
        // path ending in /infos/notices/?count=20.
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("count", count);
        HttpEntity<Response> responseEntity = null;
        try {
            responseEntity = restTemplate.exchange(rootUrl.concat("/infos/notices/?count={count}"), HttpMethod.GET, null, Response.class, urlVariables);
        } catch (RestClientException e) {
            // With a handler set, the exception is consumed and responseEntity stays null, so null
            // is returned and callers must treat it as failure.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        Response result = null;
        if (responseEntity != null) {
            result = responseEntity.getBody();
        }
        return result;
    }
}
