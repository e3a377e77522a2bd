/*
 * Implements ChatAndMessageRestClient with one RestTemplate built in the constructor. Every method
 * follows the same steps: empty headers, a request entity (with a body only for postTalk and
 * postChat), a map of path or query variables named as in the template, then exchange on rootUrl
 * plus the path. A RestClientException goes to restErrorHandler when one is set, and the method
 * then returns null; without a handler it is rethrown. Any other exception is not caught here.
 */
package kr.cysavik.photoping.android.module.chatnote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class ChatAndMessageRestClient_
    implements ChatAndMessageRestClient
{

    /**
     * Built once and shared by every call on this instance, so converters and interceptors apply
     * to all requests.
     */
    private RestTemplate restTemplate;
    private String rootUrl;
    /**
     * Null until setRestErrorHandler is called, and while null every RestClientException reaches
     * the caller.
     */
    private RestErrorHandler restErrorHandler;

    public ChatAndMessageRestClient_() {
        rootUrl = "https://www.service.example/girlidol";
        restTemplate = new RestTemplate();
        // Added after RestTemplate's default converters, not in place of them.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // Sets a fresh interceptor list before adding to it, so only the two interceptors below
        // are used, run in this order.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    /**
     * Setting a handler changes every method from throwing to returning null on a
     * RestClientException.
     */
    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public Response getTalks(long contentId) {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<?> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        // The key must match the placeholder name exactly; for contentId 42 the request goes to
        // rootUrl + /talks/?contentid=42.
        uriVariables_.put("contentId", contentId);
        try {
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/talks/?contentid={contentId}"), HttpMethod.GET, requestEntity_, Response.class, uriVariables_);
            // getBody may be null when the response carries no body, so callers can see null even
            // on success.
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                // After the handler returns, result_ is still null and that null is returned.
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

    @Override
    public Response getChatList() {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<?> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        // Empty map because the path has no placeholders; it is passed only to fit the exchange
        // signature.
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        try {
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/me/chatlist/"), HttpMethod.GET, requestEntity_, Response.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

    @Override
    public Response checkTalkLikes(String targetIds) {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<?> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        // Whatever the string holds is placed as one query value under targetids.
        uriVariables_.put("targetIds", targetIds);
        try {
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/talks/likes/?targetids={targetIds}"), HttpMethod.GET, requestEntity_, Response.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

    @Override
    public Response getChats(long targetUserId) {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<?> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        // Fills the {targetUserId} path segment; for 7 the path becomes /users/7/chats/.
        uriVariables_.put("targetUserId", targetUserId);
        try {
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/users/{targetUserId}/chats/"), HttpMethod.GET, requestEntity_, Response.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

    @Override
    public void postTalk(MultiValueMap<String, Object> param) {
        HttpHeaders requestHeaders_ = new HttpHeaders();
        // The map is the request body; RestTemplate picks one of its converters to write it.
        HttpEntity<Object> requestEntity_ = new HttpEntity<Object>(param, requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        try {
            // No response type: the response body is not read
            restTemplate.exchange((rootUrl +"/talks/"), HttpMethod.POST, requestEntity_, null, uriVariables_);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
    }

    @Override
    public ResponseEntity<Void> postUserReport(long targetUserId) {
        HttpHeaders requestHeaders_ = new HttpHeaders();
        // No body is sent; the report is carried by the path alone.
        HttpEntity<Object> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        uriVariables_.put("targetUserId", targetUserId);
        try {
            // The whole ResponseEntity is returned, so the caller can read the status code.
            return restTemplate.exchange((rootUrl +"/users/{targetUserId}/report/"), HttpMethod.POST, requestEntity_, Void.class, uriVariables_);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                // On a handled failure the caller gets null instead of a ResponseEntity and must
                // check for it before reading the status.
                return null;
            } else {
                throw (e);
            }
        }
    }

    @Override
    public Response postTalkLike(long talkId) {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<?> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        // Same path as deleteTalkLike; POST and DELETE on it are the two halves of one like
        // toggle.
        uriVariables_.put("talkId", talkId);
        try {
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/talks/{talkId}/like/"), HttpMethod.POST, requestEntity_, Response.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

    @Override
    public ResponseEntity<Void> postTalkReport(long talkId) {
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<Object> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        uriVariables_.put("talkId", talkId);
        try {
            return restTemplate.exchange((rootUrl +"/talks/{talkId}/report/"), HttpMethod.POST, requestEntity_, Void.class, uriVariables_);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw (e);
            }
        }
    }

    @Override
    public Response postChat(long targetUserId, MultiValueMap<String, Object> param) {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        // Combines a path variable with a body: targetUserId goes into the URL and param is sent
        // as the body.
        HttpEntity<Object> requestEntity_ = new HttpEntity<Object>(param, requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        uriVariables_.put("targetUserId", targetUserId);
        try {
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/users/{targetUserId}/chats/"), HttpMethod.POST, requestEntity_, Response.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

    @Override
    public Response postBlockChat(long targetUserId) {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<?> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        uriVariables_.put("targetUserId", targetUserId);
        try {
            // POST here and DELETE in deleteBlockChat use the same path, so both must change
            // together.
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/users/{targetUserId}/blockchat/"), HttpMethod.POST, requestEntity_, Response.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

    @Override
    public Response deleteTalk(long talkId) {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<?> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        uriVariables_.put("talkId", talkId);
        try {
            // A DELETE that still expects a Response body, which is returned like the GET calls
            // return theirs.
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/talks/{talkId}/"), HttpMethod.DELETE, requestEntity_, Response.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

    @Override
    public Response deleteBlockChat(long targetUserId) {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<?> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        uriVariables_.put("targetUserId", targetUserId);
        try {
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/users/{targetUserId}/blockchat/"), HttpMethod.DELETE, requestEntity_, Response.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

    @Override
    public Response deleteTalkLike(long talkId) {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<?> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        uriVariables_.put("talkId", talkId);
        try {
            // Path and variable name match postTalkLike; only the verb differs.
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/talks/{talkId}/like/"), HttpMethod.DELETE, requestEntity_, Response.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

    @Override
    public Response deleteChats(long targetUserId) {
        Response result_ = null;
        HttpHeaders requestHeaders_ = new HttpHeaders();
        HttpEntity<?> requestEntity_ = new HttpEntity<Object>(requestHeaders_);
        Map<String, Object> uriVariables_ = new HashMap<String, Object>();
        uriVariables_.put("targetUserId", targetUserId);
        try {
            // Shares the path with getChats and postChat, so a change to the path template must be
            // made in all three.
            ResponseEntity<Response> responseEntity_ = restTemplate.exchange((rootUrl +"/users/{targetUserId}/chats/"), HttpMethod.DELETE, requestEntity_, Response.class, uriVariables_);
            result_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw (e);
            }
        }
        return result_;
    }

}
