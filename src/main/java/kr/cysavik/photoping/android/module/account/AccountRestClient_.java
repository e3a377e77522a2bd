/*
 * Implements AccountRestClient on a Spring RestTemplate. Each method joins the root URL with a
 * path template, fills any {name} placeholders from a map keyed by parameter name, and calls
 * exchange with GET or POST. Methods declared void pass no response type, so the reply body is not
 * turned into a value; the others convert it to a Response. Every call shares one error path: a
 * RestClientException goes to the handler from setRestErrorHandler when one is set, and is
 * rethrown otherwise.
 */
package kr.cysavik.photoping.android.module.account;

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
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class AccountRestClient_
    implements AccountRestClient
{
    /**
     * Built once in the constructor and reused by every call, so the converters and interceptor
     * added there apply to all requests.
     */
    private RestTemplate restTemplate;
    /**
     * Prefix for every request path; each method concatenates it with its own template, for
     * example the root followed by "/me/" in getMe.
     */
    private String rootUrl;
    /**
     * Stays null until setRestErrorHandler is called, and while it is null every
     * RestClientException is rethrown to the caller.
     */
    private RestErrorHandler restErrorHandler;

    public AccountRestClient_() {
        rootUrl = "https://www.appserver.example/girlidol";
        restTemplate = new RestTemplate();
        // These two are appended after whatever converters the new template already holds, and
        // RestTemplate tries converters in list order.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // Replaces the interceptor list with an empty one before adding AuthenticateInterceptor,
        // so that interceptor is the only one and runs on every request this template sends.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    /**
     * Once a handler is set, failures no longer throw. A failed call that returns Response then
     * gives back null, because result_ is never assigned.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public void logout(final String deviceToken, final String deviceVersion, final String deviceType, final String ln) {
        // The keys must match the placeholder names in the template below, because RestTemplate
        // expands each {name} with the value stored under that key.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("ln", ln);
        urlVariables.put("deviceType", deviceType);
        urlVariables.put("deviceToken", deviceToken);
        urlVariables.put("deviceVersion", deviceVersion);
        try {
            // Passes neither a request entity nor a response type, so only success or failure
            // matters. An error status or an I/O failure surfaces as the RestClientException
            // caught below.
            restTemplate.exchange((rootUrl+"/auth/logout/?devicetoken={deviceToken}&deviceversion={deviceVersion}&devicetype={deviceType}&ln={ln}"), HttpMethod.GET, null, null, urlVariables);
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                // With no handler set, the exception is rethrown unchanged, so the caller sees the
                // failure directly.
                throw(e);
            }
        }
    }

    @Override
    public void checkEmail(final String email) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("email", email);
        try {
            restTemplate.exchange((rootUrl+"/auth/checkemail/?email={email}"), HttpMethod.GET, null, null, urlVariables);
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
    }

    @Override
    public Response getAlarmFlag() {
        // Starts as null so that a handled error leaves null as the return value.
        Object result_ = null;
        try {
            // getBody holds the reply converted to Response. The path has no placeholders, so no
            // variable map is passed.
            result_ = restTemplate.exchange((rootUrl+"/me/alarmflag/"), HttpMethod.GET, null, Response.class).getBody();
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return ((Response) result_);
    }

    @Override
    public Response unlinkTwitter() {
        Object result_ = null;
        try {
            result_ = restTemplate.exchange((rootUrl+"/auth/unlinktwitter/"), HttpMethod.GET, null, Response.class).getBody();
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return ((Response) result_);
    }

    @Override
    public Response resendVerifyEmail() {
        Object result_ = null;
        try {
            result_ = restTemplate.exchange((rootUrl+"/me/requestverifyemail/"), HttpMethod.GET, null, Response.class).getBody();
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return ((Response) result_);
    }

    @Override
    public void checkNickname(final String nickname) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("nickname", nickname);
        try {
            restTemplate.exchange((rootUrl+"/auth/checknickname/?nickname={nickname}"), HttpMethod.GET, null, null, urlVariables);
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
    }

    @Override
    public Response unlinkFacebook() {
        Object result_ = null;
        try {
            result_ = restTemplate.exchange((rootUrl+"/auth/unlinkfacebook/"), HttpMethod.GET, null, Response.class).getBody();
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return ((Response) result_);
    }

    @Override
    public Response checkEmailVerified() {
        Object result_ = null;
        try {
            result_ = restTemplate.exchange((rootUrl+"/me/checkemailverified/"), HttpMethod.GET, null, Response.class).getBody();
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return ((Response) result_);
    }

    @Override
    public Response unlinkWeibo() {
        Object result_ = null;
        try {
            result_ = restTemplate.exchange((rootUrl+"/auth/unlinkweibo/"), HttpMethod.GET, null, Response.class).getBody();
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return ((Response) result_);
    }

    @Override
    public void getMe() {
        try {
            // Requests /me/ but passes no response type, so the body is dropped and the method
            // reports only failure, through the shared error path.
            restTemplate.exchange((rootUrl+"/me/"), HttpMethod.GET, null, null);
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
    }

    @Override
    public void getResetPassword(final String email) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("email", email);
        try {
            restTemplate.exchange((rootUrl+"/auth/resetpassword/?email={email}"), HttpMethod.GET, null, null, urlVariables);
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
    }

    @Override
    public Response postAlarmFlag(final MultiValueMap<String, Object> map) {
        // params is simply the caller's map, which becomes the body of an entity that carries no
        // extra headers.
        MultiValueMap<String, Object> params = null;
        params = map;
        // Because the entity sets no content type, the type comes from whichever registered
        // converter writes the map.
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
        Object result_ = null;
        try {
            // Posts to the same path that getAlarmFlag reads with GET, and the reply is converted
            // to Response.
            result_ = restTemplate.exchange((rootUrl+"/me/alarmflag/"), HttpMethod.POST, requestEntity, Response.class).getBody();
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return ((Response) result_);
    }

    @Override
    public Response postUpdateDeviceInfo(final MultiValueMap<String, Object> map) {
        MultiValueMap<String, Object> params = null;
        params = map;
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
        Object result_ = null;
        try {
            // Same flow as postAlarmFlag, differing only in the path.
            result_ = restTemplate.exchange((rootUrl+"/auth/device/"), HttpMethod.POST, requestEntity, Response.class).getBody();
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return ((Response) result_);
    }

    @Override
    public Response updateCoverPhoto(final MultiValueMap<String, Object> map) {
        MultiValueMap<String, Object> params = null;
        params = map;
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
        Object result_ = null;
        try {
            result_ = restTemplate.exchange((rootUrl+"/me/setcoverphoto/"), HttpMethod.POST, requestEntity, Response.class).getBody();
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return ((Response) result_);
    }

    @Override
    public Response updateProfile(final MultiValueMap<String, Object> map) {
        MultiValueMap<String, Object> params = null;
        params = map;
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
        Object result_ = null;
        try {
            result_ = restTemplate.exchange((rootUrl+"/me/set/"), HttpMethod.POST, requestEntity, Response.class).getBody();
        } catch (final RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return ((Response) result_);
    }

}
