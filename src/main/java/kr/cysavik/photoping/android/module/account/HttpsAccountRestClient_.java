/*
 * Sends account sign-up, login, link and set-password requests as form POSTs to fixed paths under
 * rootUrl, each returning the server's reply parsed into a Response. The constructor builds one
 * RestTemplate with form and Gson converters and an AuthenticateInterceptor, and every request
 * method reuses it. Each method wraps its form in an HttpEntity, calls exchange on its path and
 * returns the body. On a RestClientException, a handler registered through setRestErrorHandler
 * receives it and the method returns null; with no handler the exception is rethrown to the
 * caller.
 */
package kr.cysavik.photoping.android.module.account;

import java.util.ArrayList;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Every request method has the same body and differs only in the path appended to rootUrl, so a
 * change to error handling or request setup has to be repeated in all twelve.
 */
public final class HttpsAccountRestClient_
    implements HttpsAccountRestClient
{

    /**
     * Created and configured once in the constructor and shared by every request method, so
     * converters and interceptors set there apply to all calls.
     */
    private RestTemplate restTemplate;
    /**
     * No trailing slash here: every path below starts with "/", so rootUrl + "/me/setpassword/"
     * gives ".../girlidol/me/setpassword/". A trailing slash would produce "//" in every URL.
     */
    private String rootUrl = "https://www.appserver.example/girlidol";
    /**
     * Stays null until setRestErrorHandler is called; while null, request failures propagate to
     * the caller instead of producing a null result.
     */
    private RestErrorHandler restErrorHandler;

    public HttpsAccountRestClient_() {
        restTemplate = new RestTemplate();
        // Appended after the RestTemplate's default converters, and converters are tried in list
        // order, so a default that can handle the same type is chosen before this one.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        // The methods ask exchange for Response.class, so reading the reply needs a converter that
        // can turn the response body into that type; this one is the Gson-based candidate.
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // Installs a new ArrayList so the next line can add to it.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        // Runs on every request made through restTemplate, so all twelve endpoints pass through
        // the same authentication step.
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    /**
     * Affects only calls made after it; passing null restores the rethrow behaviour.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * The form map becomes the request body with no explicit headers, so the content type comes
     * from whichever converter accepts a MultiValueMap.
     */
    public Response createViaFacebook(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        // Left null when a registered handler absorbs the exception, which is the only way this
        // method returns null without a null body.
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/createviafacebook/", HttpMethod.POST, httpEntity, Response.class);
            // The body is whatever the reading converter produced from the reply; the status code
            // in responseEntity is not checked here.
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            // The handler is read at the moment of failure, so replacing it between calls changes
            // how later failures are treated.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                // Rethrown unchanged, so callers without a handler must catch RestClientException
                // themselves.
                throw e;
            }
        }
        // A null here means either the handler took an exception or the reply produced no body;
        // callers cannot tell these apart.
        return result;
    }

    /**
     * Posts to rootUrl + "/auth/linkweibo/" with the same wrap, exchange and error rules as
     * createViaFacebook.
     */
    public Response linkWeibo(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/linkweibo/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Same flow as createViaFacebook; for example the request goes to rootUrl followed by
     * "/auth/createviaemail/".
     */
    public Response createViaEmail(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/createviaemail/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Posts to "/auth/loginviaweibo/"; returns null if a registered handler absorbs the failure.
     */
    public Response loginViaWeibo(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/loginviaweibo/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Posts to "/auth/loginviaemail/" through the shared template and interceptor.
     */
    public Response loginViaEmail(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/loginviaemail/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Posts to "/auth/createviaweibo/"; error handling matches every other method.
     */
    public Response createViaWeibo(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/createviaweibo/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Posts to "/auth/loginviafacebook/"; the Response body is returned as read.
     */
    public Response loginViaFacebook(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/loginviafacebook/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Posts to "/auth/linktwitter/" using the same converters and authentication interceptor.
     */
    public Response linkTwitter(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/linktwitter/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Posts to "/auth/loginviatwitter/"; without a handler any RestClientException reaches the
     * caller.
     */
    public Response loginViaTwitter(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/loginviatwitter/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Posts to "/auth/linkfacebook/" with the same null-on-handled-error rule.
     */
    public Response linkFacebook(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/linkfacebook/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Posts to "/auth/createviatwitter/", the last of the /auth/ endpoints.
     */
    public Response createViaTwitter(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/auth/createviatwitter/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Unlike the other methods this path sits under "/me/" rather than "/auth/"; it goes through
     * the same interceptor and error rules.
     */
    public Response postSetPassword(MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        Response result = null;
        try {
            ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl+"/me/setpassword/", HttpMethod.POST, httpEntity, Response.class);
            result = responseEntity.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        // Returns null if a registered handler absorbed the exception.
        return result;
    }

}
