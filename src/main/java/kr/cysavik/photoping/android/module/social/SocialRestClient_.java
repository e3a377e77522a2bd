/*
 * Calls the social endpoints of a REST service through one Spring RestTemplate. Each public method
 * fills a map of URI variables, appends a templated path to rootUrl, and calls exchange with GET,
 * POST or DELETE. The constructor sets up everything each request passes through: the template,
 * the root URL, two added message converters and two interceptors. Failures share one policy: a
 * RestClientException goes to restErrorHandler when one is set, and the method then returns null;
 * otherwise the exception reaches the caller. Bodies are read into Response, except where a method
 * returns nothing or only the response entity.
 */
package kr.cysavik.photoping.android.module.social;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class SocialRestClient_
    implements SocialRestClient
{

    /**
     * While null, every RestClientException is rethrown. Once set, exceptions go to it instead,
     * and the calling method returns null (or nothing, for postComment).
     */
    private RestErrorHandler restErrorHandler;
    /**
     * The one template every request goes through; it carries the converters and interceptors
     * installed by the constructor.
     */
    private RestTemplate restTemplate;
    /**
     * Prefix for every endpoint path. The {placeholders} in the appended paths are filled in later
     * by exchange from the vars map, not by this concatenation.
     */
    private String rootUrl;

    public SocialRestClient_() {
        restTemplate = new RestTemplate();
        rootUrl = "https://api.service.example/girlidol";
        // Both converters are appended after the template's defaults. RestTemplate uses the first
        // converter in its list that can handle a type, so these apply only where no earlier
        // converter does.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // Replaces the interceptor list with an empty one, so exactly the two below apply, in the
        // order added: NextRequestKeyInterceptor sees each request before AuthenticateInterceptor.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * The new template is used as given. None of the constructor's converters or interceptors are
     * added to it, so requests lose them unless the caller configures it.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * GET on the like path: socialId 42 expands to rootUrl + "/socials/42/like/". The same path
     * takes POST in like and DELETE in unLike. Returns the parsed body, or null if the handler
     * absorbed an error.
     */
    public Response checkLike(long socialId) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialId", Long.valueOf(socialId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/{socialId}/like/")), HttpMethod.GET, null, Response.class, vars);
            result = _response.getBody();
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
     * targetIds fills the targetids query value as one string, so the caller decides how several
     * ids are written in it.
     */
    public Response checkCommentLikes(String targetIds) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("targetIds", targetIds);
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/commentlikes/?targetids={targetIds}")), HttpMethod.GET, null, Response.class, vars);
            result = _response.getBody();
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
     * Same path that postComment and deleteComment use, read here with GET.
     */
    public Response getComments(long socialId) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialId", Long.valueOf(socialId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/{socialId}/comments/")), HttpMethod.GET, null, Response.class, vars);
            result = _response.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    public Response getSocial(long socialId) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialId", Long.valueOf(socialId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/{socialId}")), HttpMethod.GET, null, Response.class, vars);
            result = _response.getBody();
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
     * Both values are looked up by name, so the order they go into the map does not matter:
     * groupId 5 and count 20 give rootUrl + "/socials/?groupid=5&count=20".
     */
    public Response getSocialsByGroupId(long groupId, int count) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("groupId", Long.valueOf(groupId));
        vars.put("count", Integer.valueOf(count));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/?groupid={groupId}&count={count}")), HttpMethod.GET, null, Response.class, vars);
            result = _response.getBody();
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
     * Like checkCommentLikes, socialIds is passed through as a single socialids query value.
     */
    public Response checkLikes(String socialIds) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialIds", socialIds);
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/likes/?socialids={socialIds}")), HttpMethod.GET, null, Response.class, vars);
            result = _response.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    public Response getLikers(long socialId) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialId", Long.valueOf(socialId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/{socialId}/likers/")), HttpMethod.GET, null, Response.class, vars);
            result = _response.getBody();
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
     * Mixes a path variable and a query variable: socialId 3 and commentId 9 give
     * "/socials/3/commentlikers/?commentid=9" after rootUrl.
     */
    public Response getCommentLikers(long socialId, long commentId) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialId", Long.valueOf(socialId));
        vars.put("commentId", Long.valueOf(commentId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/{socialId}/commentlikers/?commentid={commentId}")), HttpMethod.GET, null, Response.class, vars);
            result = _response.getBody();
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
     * List request carrying only count; getSocialsByGroupId and getSocialsByMemberId add one
     * filter to the same path.
     */
    public Response getSocials(int count) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("count", Integer.valueOf(count));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/?count={count}")), HttpMethod.GET, null, Response.class, vars);
            result = _response.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    public Response getSocialsByMemberId(long memberId, int count) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("count", Integer.valueOf(count));
        vars.put("memberId", Long.valueOf(memberId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/?memberid={memberId}&count={count}")), HttpMethod.GET, null, Response.class, vars);
            result = _response.getBody();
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
     * The form map becomes the request body, written by whichever registered converter accepts a
     * MultiValueMap; socialId only fills the path.
     */
    public Response postCommentLike(long socialId, MultiValueMap<String, Object> form) {
        HttpEntity requestEntity = new HttpEntity(((Object) form));
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialId", Long.valueOf(socialId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/{socialId}/commentlike/")), HttpMethod.POST, requestEntity, Response.class, vars);
            result = _response.getBody();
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
     * Passes null as the response type, so no response body is read or returned. The caller learns
     * of a failure only through the exception or the handler.
     */
    public void postComment(long socialId, MultiValueMap<String, Object> form) {
        HttpEntity requestEntity = new HttpEntity(((Object) form));
        HashMap vars = new HashMap();
        vars.put("socialId", Long.valueOf(socialId));
        try {
            restTemplate.exchange(((rootUrl + "/socials/{socialId}/comments/")), HttpMethod.POST, requestEntity, null, vars);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

    public Response like(long socialId) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialId", Long.valueOf(socialId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/{socialId}/like/")), HttpMethod.POST, null, Response.class, vars);
            result = _response.getBody();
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
     * Returns the whole ResponseEntity with a Void body, so callers get status and headers only.
     * On a handled error it returns null explicitly, as there is no result variable here.
     */
    public ResponseEntity<Void> postSocialCommentReport(long socialId, MultiValueMap<String, Object> form) {
        HttpEntity requestEntity = new HttpEntity(((Object) form));
        HashMap vars = new HashMap();
        vars.put("socialId", Long.valueOf(socialId));
        try {
            return restTemplate.exchange(((rootUrl + "/socials/{socialId}/reportcomment/")), HttpMethod.POST, requestEntity, Void.class, vars);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * DELETE on the same path that like POSTs to and checkLike reads.
     */
    public Response unLike(long socialId) {
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialId", Long.valueOf(socialId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/{socialId}/like/")), HttpMethod.DELETE, null, Response.class, vars);
            result = _response.getBody();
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
     * Sends the form as the body of a DELETE to the path that postCommentLike POSTs to. Only
     * socialId is in the URL; anything else the server needs travels in the form.
     */
    public Response deleteCommentLike(long socialId, MultiValueMap<String, Object> form) {
        HttpEntity requestEntity = new HttpEntity(((Object) form));
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialId", Long.valueOf(socialId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/{socialId}/commentlike/")), HttpMethod.DELETE, requestEntity, Response.class, vars);
            result = _response.getBody();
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
     * Same pattern for the comments path: params become the DELETE body and socialId fills the
     * path.
     */
    public Response deleteComment(long socialId, MultiValueMap<String, Object> params) {
        HttpEntity requestEntity = new HttpEntity(((Object) params));
        HashMap vars = new HashMap();
        Response result = null;
        vars.put("socialId", Long.valueOf(socialId));
        try {
            ResponseEntity<Response> _response = restTemplate.exchange(((rootUrl + "/socials/{socialId}/comments/")), HttpMethod.DELETE, requestEntity, Response.class, vars);
            result = _response.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }
}
