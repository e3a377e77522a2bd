/*
 * Implements PhotoRestClient with a RestTemplate whose extra converters are added after its
 * defaults and whose interceptor list holds only an AuthenticateInterceptor. uploadPhoto posts the
 * Resource to the upload path under rootUrl and returns the deserialized list. A
 * RestClientException goes to restErrorHandler when one is set.
 */
package kr.cysavik.photoping.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Resource;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@SuppressWarnings({ "cast", "unused" })
public final class PhotoRestClient_ implements PhotoRestClient {

    private RestErrorHandler restErrorHandler;
    private String rootUrl;
    private RestTemplate restTemplate;

    public PhotoRestClient_() {
        rootUrl = "http://api.photoapp.example/girlidol";
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // A fresh list replaces any interceptors the template had, so AuthenticateInterceptor is
        // the only one applied.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    public List<Resource> uploadPhoto(Resource param) {
        List<Object> result = null;
        HttpHeaders httpHeaders_ = new HttpHeaders();
        List<MediaType> mediaTypeList_ = Collections.singletonList(MediaType.parseMediaType("application/x-www-form-urlencoded"));
        httpHeaders_.setAccept(mediaTypeList_);
        // The Resource is the request body; the headers carry only the Accept type.
        HttpEntity<?> httpEntity_ = new HttpEntity(param, httpHeaders_);
        try {
            ResponseEntity<List_Resource> responseEntity_ = restTemplate.exchange(rootUrl.concat("/photo/uploadadmin/"), HttpMethod.POST, httpEntity_, List_Resource.class, new Object[]{});
            result = ((List) (responseEntity_.getBody()));
        } catch (RestClientException e) {
            // With a handler the exception is consumed and null is returned; without one it
            // propagates to the caller.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return ((List) result);
    }

    // A concrete subclass keeps Resource as the element type at runtime, so the converter can
    // build Resource objects despite generic type erasure.
    private static class List_Resource extends ArrayList<Resource> {
    }

}
