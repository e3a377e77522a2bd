/*
 * Implements MegaphoneRestClient on a Spring RestTemplate configured once in the constructor. Each
 * call concatenates the root URL with the path, runs exchange and returns the parsed body. A
 * RestClientException goes to the error handler if one was set, in which case the call returns
 * null; otherwise it is rethrown to the caller.
 */
package kr.cysavik.photoping.android.module.megaphone;

import java.util.ArrayList;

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

public final class MegaphoneRestClient_ implements MegaphoneRestClient {


    private RestTemplate restTemplate;

    private String rootUrl;

    private RestErrorHandler restErrorHandler;

    public MegaphoneRestClient_() {
        restTemplate = new RestTemplate();
        rootUrl = "https://api.example/girlidol";
        // Both converters are appended after RestTemplate's default converters, and since the
        // first converter that can handle a type is used, a matching default is tried before them.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());

        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());

        // A fresh list replaces any existing interceptors; NextRequestKeyInterceptor is added
        // before AuthenticateInterceptor, and they run in that order on every request.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());

        restTemplate.getInterceptors().add(new AuthenticateInterceptor());

    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public Response getMegaphones() {
        HttpEntity<Response> responseEntity = null;
        try {
            responseEntity = restTemplate.exchange(rootUrl.concat("/infos/megaphone/"), HttpMethod.GET, null,
                    Response.class);

        } catch (RestClientException e) {
            // With a handler set, the exception is consumed and responseEntity stays null, so the
            // method returns null and callers must treat null as a failed request.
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

    @Override
    public Response postMegaphone(MultiValueMap<String, Object> params) {
        // The map is wrapped with no headers, and RestTemplate picks the first converter able to
        // write a MultiValueMap body.
        HttpEntity<?> httpEntity = new HttpEntity<Object>((Object) params);
        HttpEntity<Response> responseEntity = null;
        try {
            responseEntity = restTemplate.exchange(rootUrl.concat("/infos/megaphone/"), HttpMethod.POST, httpEntity,
                    Response.class);

        } catch (RestClientException e) {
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
