/*
 * Calls the two popular-item endpoints through a Spring RestTemplate set up with the form and Gson
 * converters and an authentication interceptor. Each method builds the full URL from rootUrl,
 * issues a GET with no request body and returns the body converted to Response. A
 * RestClientException is rethrown when no error handler is set; when one is set, the handler
 * receives it and the method returns null.
 */
package kr.cysavik.photoping.android.module.popular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class PopularRestClient_ implements PopularRestClient {

    private RestTemplate restTemplate;
    private String rootUrl;
    private RestErrorHandler restErrorHandler;

    public PopularRestClient_() {
        rootUrl = "http://www.idolphotos.example/girlidol";
        restTemplate = new RestTemplate();
        // These converters are appended after RestTemplate's defaults, which are checked first
        // when a response body is read.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // A new list replaces any existing interceptors, so the authentication interceptor added
        // next is the only one.
        restTemplate.setInterceptors(new ArrayList<org.springframework.http.client.ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        // Until this is called the handler stays null, so request errors reach the caller as
        // exceptions.
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public Response checkLikes(String itemIds) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("itemIds", itemIds);
        Response _result;
        try {
            // The {itemIds} placeholder is filled from urlVariables, so itemIds "42" requests
            // /items/likes/?itemids=42 under rootUrl.
            _result = restTemplate.exchange(rootUrl.concat("/items/likes/?itemids={itemIds}"), HttpMethod.GET, null, Response.class, urlVariables).getBody();
        } catch (RestClientException e) {
            // With a handler set, callers get null instead of an exception; other runtime errors
            // are not caught here and still propagate.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    @Override
    public Response getPopulars() {
        Response _result;
        try {
            // No URL variables are needed because the path has no placeholders.
            _result = restTemplate.exchange(rootUrl.concat("/items/populars/"), HttpMethod.GET, null, Response.class).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
        return _result;
    }

}
