/*
 * Implements each VoteRestClient call with a Spring RestTemplate: it expands the path template
 * with the id or count, sends the exchange and returns the converted Response body. The instance
 * initializer sets up the template, converters and interceptors once per client instance. Every
 * call follows one failure rule. A RestClientException goes to the installed RestErrorHandler, and
 * the method then returns null, or simply returns for deleteVote. With no handler installed, the
 * exception is rethrown to the caller.
 */
package kr.cysavik.photoping.android.module.vote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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

public final class VoteRestClient_
    implements VoteRestClient
{

    /**
     * One template per client instance; converters and interceptors are attached in the
     * initializer below.
     */
    private RestTemplate restTemplate;
    private String rootUrl;
    /**
     * Null until setRestErrorHandler is called; while it is null, exceptions propagate to callers.
     */
    private RestErrorHandler restErrorHandler;

    {
        restTemplate = new RestTemplate();
        rootUrl = "http://www.app-server.example/girlidol";
        // Both converters are appended after the template's defaults, and RestTemplate uses the
        // first converter in list order that can handle a type.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // A fresh list replaces the template's interceptors, so the two added below are the only
        // ones. They run in this order: next-request-key first, then authentication.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public Response getLike(long voteId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // The key must match the {voteId} placeholder; for example, voteId 42 expands the path to
        // /idolgroups/42/like/.
        urlVariables.put("voteId", voteId);
        try {
            // A null request entity sends no body or extra headers. The converters read the
            // Response from the reply body.
            return restTemplate.exchange(rootUrl.concat("/idolgroups/{voteId}/like/"), HttpMethod.GET, null, Response.class, urlVariables).getBody();
        } catch (RestClientException sourceException) {
            // With a handler installed, the exception is absorbed and the method falls through to
            // return null, so callers must cope with a null Response.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(sourceException);
            } else {
                throw sourceException;
            }
        }
        return null;
    }

    @Override
    public Response getVotes(int count) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // For example, count 20 yields /idolgroups/votes/?count=20.
        urlVariables.put("count", count);
        try {
            return restTemplate.exchange(rootUrl.concat("/idolgroups/votes/?count={count}"), HttpMethod.GET, null, Response.class, urlVariables).getBody();
        } catch (RestClientException sourceException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(sourceException);
            } else {
                throw sourceException;
            }
        }
        return null;
    }

    @Override
    public Response postLike(long voteId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("voteId", voteId);
        try {
            // POST with no body; the target vote is identified only by the path.
            return restTemplate.exchange(rootUrl.concat("/idolgroups/{voteId}/like/"), HttpMethod.POST, null, Response.class, urlVariables).getBody();
        } catch (RestClientException sourceException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(sourceException);
            } else {
                throw sourceException;
            }
        }
        return null;
    }

    @Override
    public Response postVote(MultiValueMap<String, Object> requestBody) {
        // The multi-value map becomes the request body, written by the first converter that
        // accepts it.
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(requestBody);
        try {
            // No URL variables are needed because this path has no placeholders.
            return restTemplate.exchange(rootUrl.concat("/idolgroups/"), HttpMethod.POST, requestEntity, Response.class).getBody();
        } catch (RestClientException sourceException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(sourceException);
            } else {
                throw sourceException;
            }
        }
        return null;
    }

    @Override
    public Response putVote(long groupId, MultiValueMap<String, Object> requestBody) {
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(requestBody);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("groupId", groupId);
        try {
            return restTemplate.exchange(rootUrl.concat("/idolgroups/{groupId}/"), HttpMethod.PUT, requestEntity, Response.class, urlVariables).getBody();
        } catch (RestClientException sourceException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(sourceException);
            } else {
                throw sourceException;
            }
        }
        return null;
    }

    @Override
    public void deleteVote(long groupId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("groupId", groupId);
        try {
            // A null response type means the reply body is not read; on success the method returns
            // nothing.
            restTemplate.exchange(rootUrl.concat("/idolgroups/{groupId}/"), HttpMethod.DELETE, null, null, urlVariables);
            return ;
        } catch (RestClientException sourceException) {
            // There is no value to return, so a handled failure also returns normally here.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(sourceException);
            } else {
                throw sourceException;
            }
        }
    }

    @Override
    public Response deleteLike(long voteId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("voteId", voteId);
        try {
            // Same path as postLike and getLike; only the HTTP method differs.
            return restTemplate.exchange(rootUrl.concat("/idolgroups/{voteId}/like/"), HttpMethod.DELETE, null, Response.class, urlVariables).getBody();
        } catch (RestClientException sourceException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(sourceException);
            } else {
                throw sourceException;
            }
        }
        return null;
    }

}
