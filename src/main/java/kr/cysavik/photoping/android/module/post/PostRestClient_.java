/*
 * Implements PostRestClient on Spring's RestTemplate. The constructor sets up the converters and
 * interceptors once. Each endpoint method builds the URL from the root plus a template, fills path
 * or query variables from a map, sends the request and returns the decoded Response body.
 * RestClientException failures go to the RestErrorHandler when one is set, and otherwise reach the
 * caller.
 */
package kr.cysavik.photoping.android.module.post;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class PostRestClient_
    implements PostRestClient
{

    private RestTemplate restTemplate;
    private String rootUrl;
    /**
     * Null until setRestErrorHandler is called; while it is null, every endpoint rethrows
     * RestClientException.
     */
    private RestErrorHandler restErrorHandler;

    public PostRestClient_() {
        rootUrl = "https://api.photoapp.example/girlidol";
        restTemplate = new RestTemplate();
        // These are appended after RestTemplate's default converters, so the defaults are tried
        // first for each body type.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // Swaps in an empty interceptor list and then adds both interceptors, which run in this
        // order on every request.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    /**
     * Affects only calls made after it; passing null restores rethrowing.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public Response checkYoutubeUrl(String url) {
        Response _result;
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("url", url);
        try {
            // RestTemplate expands {url} from the map and encodes the value, so a full link can be
            // passed unchanged.
            _result = restTemplate.exchange(rootUrl.concat("/items/checkyoutubeurl/?url={url}"), HttpMethod.GET, null, Response.class, urlVariables).getBody();
        } catch (RestClientException e) {
            // With a handler set, the exception is reported and null is returned, so callers that
            // install a handler must null-check every result; each method follows this same
            // pattern.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response getNameplates() {
        Response _result;
        try {
            _result = restTemplate.exchange(rootUrl.concat("/infos/nameplateinfos/"), HttpMethod.GET, null, Response.class).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response postItem(MultiValueMap<String,Object> postMap) {
        Response _result;
        // The MultiValueMap body is written by the first registered converter that can handle that
        // type.
        HttpEntity<?> _requestEntity = new HttpEntity<Object> (postMap);
        try {
            _result = restTemplate.exchange(rootUrl.concat("/items/"), HttpMethod.POST, _requestEntity, Response.class).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response putItem(long itemId, MultiValueMap<String,Object> postMap) {
        Response _result;
        HttpEntity<?> _requestEntity = new HttpEntity<Object> (postMap);
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        // The long id becomes text when {itemId} is expanded; for example, 42 gives /items/42/.
        urlVariables.put("itemId", itemId);
        try {
            _result = restTemplate.exchange(rootUrl.concat("/items/{itemId}/"), HttpMethod.PUT, _requestEntity, Response.class, urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response deleteItem(long itemId) {
        Response _result;
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("itemId", itemId);
        try {
            // DELETE sends no body, but the server's reply is still decoded as a Response.
            _result = restTemplate.exchange(rootUrl.concat("/items/{itemId}/"), HttpMethod.DELETE, null, Response.class, urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

}
