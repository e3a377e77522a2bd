/*
 * Implements the feed client over a Spring RestTemplate. The constructor registers the converters
 * and interceptors, and each endpoint method expands its URI template with the count and returns
 * the deserialized body. A failed request either goes to the error handler set through
 * setRestErrorHandler, and the method then returns null, or is rethrown to the caller.
 */
package kr.cysavik.photoping.android.module.feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class FeedRestClient_
        implements FeedRestClient
{

    {
        rootUrl = "https://www.photoservice.example/girlidol";
    }

    public FeedRestClient_() {
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // A fresh mutable list is installed before adding, so the two interceptors run in this
        // order: the next-request-key one first, then authentication.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    private RestTemplate restTemplate;
    private String rootUrl;
    /**
     * Stays null until setRestErrorHandler is called; while it is null, RestClientExceptions
     * propagate to callers.
     */
    private RestErrorHandler restErrorHandler;

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public Response getFollowFeeds(int count) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("count", count);
        Response responseEntity_ = null;
        try {
            // The {count} placeholder is filled by name from urlVariables, e.g. count 20 gives
            // rootUrl + "/feeds/?type=follow&count=20".
            ResponseEntity<Response> responseEntity = restTemplate.exchange((rootUrl + "/feeds/?type=follow&count={count}"), HttpMethod.GET, null, Response.class, urlVariables);
            return responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        // Reached only when the handler took the exception, so callers that set a handler must
        // expect a null Response.
        return responseEntity_;
    }

    public Response getMyFeeds(int count) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("count", count);
        Response responseEntity_ = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange((rootUrl + "/feeds/?count={count}"), HttpMethod.GET, null, Response.class, urlVariables);
            return responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return responseEntity_;
    }

}
