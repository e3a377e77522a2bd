/*
 * Implements the profile REST calls with Spring's RestTemplate. Each method fills a map of URI
 * template variables, appends a path to the root URL, exchanges the request, and reads the body
 * into a Response through the registered converters. A RestClientException is rethrown when no
 * error handler is set. When one is set, the handler receives the exception and the method returns
 * null, or simply returns for the void calls. The error handler and stored headers are shared
 * state set through setters and read by every later call.
 */
package kr.cysavik.photoping.android.module.profile;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class ProfileRestClient_
    implements ProfileRestClient
{

    private String rootUrl;
    private RestTemplate restTemplate;
    private RestErrorHandler restErrorHandler;
    /**
     * Headers stored by setHeader. Only getUploadedItems copies them into its request; every other
     * call sends no request entity and so none of these headers.
     */
    private HashMap<String, String> availableHeaders = new HashMap<String, String>();

    public ProfileRestClient_() {
        rootUrl = "https://www.app.example/girlidol";
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // Replaces the interceptor list with a fresh mutable one so the two interceptors can be
        // appended; RestTemplate applies them in the order added.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    /**
     * Decides the failure mode of every call: null means exceptions propagate, non-null means they
     * are handed over and swallowed.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Replaces any earlier value for the same name; the value stays for all later getUploadedItems
     * calls.
     */
    public void setHeader(String name, String value) {
        availableHeaders.put(name, value);
    }

    /**
     * Expands {userId} from the map, e.g. userId 42 requests rootUrl + /users/42/ with GET.
     */
    public Response getUser(long userId) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("userId", Long.valueOf(userId));
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/users/{userId}/"), HttpMethod.GET, null, kr.cysavik.photoping.android.model.Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            // Without a handler the failure reaches the caller; with one, the handler is notified
            // and null is returned, so callers must treat null as a failed request.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            _result = null;
        }
        return _result;
    }

    /**
     * The whole id string becomes the single userids query value; bulkFollows uses the same URL
     * with POST.
     */
    public Response checkFollows(String requestHeadersUserIds) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("userIds", requestHeadersUserIds);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/users/follows/?userids={userIds}"), HttpMethod.GET, null, kr.cysavik.photoping.android.model.Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            _result = null;
        }
        return _result;
    }

    /**
     * Variables are bound by name, so the order of the puts does not matter; userId 7, groupId 3,
     * count 20 gives /items/?writerid=7&groupid=3&count=20.
     */
    public Response getUploadedItemsByGroupId(long userId, long groupId, int count) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("groupId", Long.valueOf(groupId));
        urlVariables.put("count", Integer.valueOf(count));
        urlVariables.put("userId", Long.valueOf(userId));
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/?writerid={userId}&groupid={groupId}&count={count}"), HttpMethod.GET, null, kr.cysavik.photoping.android.model.Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            _result = null;
        }
        return _result;
    }

    /**
     * Same three variables as getUploadedItemsByGroupId, but userId goes into the path:
     * /users/7/likeitems/?groupid=3&count=20.
     */
    public Response getLikeItems(long userId, long groupId, int count) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("groupId", Long.valueOf(groupId));
        urlVariables.put("count", Integer.valueOf(count));
        urlVariables.put("userId", Long.valueOf(userId));
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/users/{userId}/likeitems/?groupid={groupId}&count={count}"), HttpMethod.GET, null, kr.cysavik.photoping.android.model.Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            _result = null;
        }
        return _result;
    }

    /**
     * GET /users/{userId}/followers/ with count as a query value; getFollowees mirrors this with
     * the followees path.
     */
    public Response getFollowers(long userId, int count) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("count", Integer.valueOf(count));
        urlVariables.put("userId", Long.valueOf(userId));
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/users/{userId}/followers/?count={count}"), HttpMethod.GET, null, kr.cysavik.photoping.android.model.Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            _result = null;
        }
        return _result;
    }

    public Response getUploadedItems(long userId, int count) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("count", Integer.valueOf(count));
        urlVariables.put("userId", Long.valueOf(userId));
        // The only call that builds headers from availableHeaders; setAll copies each stored name
        // and value into this request.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAll(availableHeaders);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/?writerid={userId}&count={count}"), HttpMethod.GET, new HttpEntity<Object>(httpHeaders), kr.cysavik.photoping.android.model.Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            _result = null;
        }
        return _result;
    }

    public Response getFollowees(long userId, int count) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("count", Integer.valueOf(count));
        urlVariables.put("userId", Long.valueOf(userId));
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/users/{userId}/followees/?count={count}"), HttpMethod.GET, null, kr.cysavik.photoping.android.model.Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            _result = null;
        }
        return _result;
    }

    /**
     * POST with no body and a null response type, so any reply body is ignored; when a handler
     * takes the error, the method returns normally with nothing to report.
     */
    public void follow(long userId) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("userId", Long.valueOf(userId));
        try {
            restTemplate.exchange(rootUrl.concat("/users/{userId}/follow/"), HttpMethod.POST, null, null, urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler == null) {
                throw e;
            } else {
                restErrorHandler.onRestClientExceptionThrown(e);
                return;
            }
        }
    }

    /**
     * Same URL as checkFollows but POST; the caller treats a non-null Response as success.
     */
    public Response bulkFollows(String requestHeadersUserIds) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("userIds", requestHeadersUserIds);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/users/follows/?userids={userIds}"), HttpMethod.POST, null, kr.cysavik.photoping.android.model.Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            _result = null;
        }
        return _result;
    }

    /**
     * DELETE on the same path that follow posts to; error handling matches follow.
     */
    public void unFollow(long userId) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("userId", Long.valueOf(userId));
        try {
            restTemplate.exchange(rootUrl.concat("/users/{userId}/follow/"), HttpMethod.DELETE, null, null, urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler == null) {
                throw e;
            } else {
                restErrorHandler.onRestClientExceptionThrown(e);
                return;
            }
        }
    }
}
