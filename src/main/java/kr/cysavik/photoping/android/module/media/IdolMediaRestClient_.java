/*
 * Implements the media REST interface on a Spring RestTemplate, covering item, like, comment,
 * comment-like and report endpoints. Each call substitutes the item id, and sometimes a comment id
 * or target ids, into a path template under a fixed root. It sends one HTTP request and returns
 * the parsed body, the raw response entity, or nothing. The constructor installs two converters
 * and two interceptors that every call passes through. All methods share one failure rule: a
 * RestClientException goes to the error handler if one is set and the method then returns null;
 * otherwise it is rethrown to the caller.
 */
package kr.cysavik.photoping.android.module.media;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class IdolMediaRestClient_
    implements IdolMediaRestClient
{

    /**
     * Shared by every request method. Replacing it through setRestTemplate drops the converters
     * and interceptors installed in the constructor unless the new template carries its own.
     */
    private RestTemplate restTemplate;

    /**
     * Base for every endpoint; each method appends a path template to it with concat, so templates
     * start with a slash.
     */
    private String rootUrl;

    /**
     * Null until setRestErrorHandler is called, and while null every RestClientException is
     * rethrown. Once set, failures are reported to it and swallowed, and callers receive null.
     */
    private org.androidannotations.api.rest.RestErrorHandler restErrorHandler;

    public IdolMediaRestClient_() {
        restTemplate = new RestTemplate();
        rootUrl = "https://www.service.example/girlidol";
        // These are appended after whatever converters the template already holds, and
        // RestTemplate uses the first converter in the list that can handle a given type and media
        // type.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // Replaces any existing interceptor list with a fresh mutable one so the following add
        // calls work. Interceptors run in list order, so the next-request-key interceptor runs
        // before the authentication one on every request.
        restTemplate.setInterceptors((new ArrayList< ClientHttpRequestInterceptor >()));
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(final RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public void setRestErrorHandler(final RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public Response getComments(long itemid) {
        // Remains null when the handler swallows an exception, so a caller that set a handler must
        // null-check the result.
        Response _result = null;
        // Values are matched to placeholders by name; for example, itemid 42 expands
        // "/items/{itemId}/comments/" to the root followed by "/items/42/comments/".
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            // A null request entity sends no body and no extra headers beyond what the
            // interceptors add. The body is then read into Response by the first converter that
            // accepts it.
            _result = restTemplate.exchange((rootUrl.concat("/items/{itemId}/comments/")), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                // RestClientException is unchecked, so it propagates without a throws clause.
                throw e;
            }
        }
        return _result;
    }

    @Override
    public Response getLikers(long itemid) {
        Response _result = null;
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            _result = restTemplate.exchange((rootUrl.concat("/items/{itemId}/likers/")), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    @Override
    public Response checkCommentLikes(String targetids) {
        Response _result = null;
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        // The whole string becomes a single query value, so a caller passing several ids must join
        // them in the form the server expects before calling.
        _urlVariables.put("targetIds", targetids);
        try {
            _result = restTemplate.exchange((rootUrl.concat("/items/commentlikes/?targetids={targetIds}")), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    @Override
    public Response getItem(long itemid) {
        Response _result = null;
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            _result = restTemplate.exchange((rootUrl.concat("/items/{itemId}/")), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    @Override
    public Response getLike(long itemid) {
        Response _result = null;
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            // getLike, postLike and deleteLike use the same path; only the HTTP method
            // distinguishes reading, adding and removing a like.
            _result = restTemplate.exchange((rootUrl.concat("/items/{itemId}/like/")), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    @Override
    public Response getCommentLikers(long itemid, long commentid) {
        Response _result = null;
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        _urlVariables.put("commentId", commentid);
        try {
            // One variable fills the path and the other fills the query; for example, itemid 7 and
            // commentid 3 give "/items/7/commentlikers/?commentid=3".
            _result = restTemplate.exchange((rootUrl.concat("/items/{itemId}/commentlikers/?commentid={commentId}")), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    @Override
    public Response postLike(long itemid) {
        Response _result = null;
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            _result = restTemplate.exchange((rootUrl.concat("/items/{itemId}/like/")), HttpMethod.POST, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    @Override
    public void postComment(long itemid, MultiValueMap<String, Object> params) {
        // The params map becomes the request body with no explicit headers. The converters
        // registered in the constructor decide how it is written.
        final HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            // With a null response type the body is not read and nothing is returned, so success
            // is silent. A failure surfaces only through the exception path.
            restTemplate.exchange((rootUrl.concat("/items/{itemId}/comments/")), HttpMethod.POST, httpEntity, null, _urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

    @Override
    public ResponseEntity<Void> postItemReport(long itemid) {
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            // Returns the whole ResponseEntity so the caller can inspect the status code; the Void
            // type means any body is discarded.
            return restTemplate.exchange((rootUrl.concat("/items/{itemId}/report/")), HttpMethod.POST, null, Void.class, _urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                // When a handler is present, null replaces the response entity, so the caller
                // cannot tell a swallowed failure from a missing response without a null-check.
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response postCommentLike(long itemid, MultiValueMap<String, Object> params) {
        Response _result = null;
        final HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            _result = restTemplate.exchange((rootUrl.concat("/items/{itemId}/commentlike/")), HttpMethod.POST, httpEntity, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    @Override
    public ResponseEntity<Void> postItemCommentReport(long itemid, MultiValueMap<String, Object> params) {
        final HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            // Same contract as postItemReport, but it also sends params as a body, which is
            // presumably where the reported comment is identified.
            return restTemplate.exchange((rootUrl.concat("/items/{itemId}/reportcomment/")), HttpMethod.POST, httpEntity, Void.class, _urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response deleteLike(long itemid) {
        Response _result = null;
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            // DELETE with no body; the like is identified by the item id alone.
            _result = restTemplate.exchange((rootUrl.concat("/items/{itemId}/like/")), HttpMethod.DELETE, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    @Override
    public Response deleteCommentLike(long itemid, MultiValueMap<String, Object> params) {
        Response _result = null;
        final HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            // Unlike deleteLike, this DELETE carries params as a body, because the path names only
            // the item and not the comment.
            _result = restTemplate.exchange((rootUrl.concat("/items/{itemId}/commentlike/")), HttpMethod.DELETE, httpEntity, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    @Override
    public Response deleteComment(long itemid, MultiValueMap<String, Object> params) {
        Response _result = null;
        final HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
        final HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("itemId", itemid);
        try {
            // This shares its path with getComments and postComment; which comment is removed is
            // carried only in the params body.
            _result = restTemplate.exchange((rootUrl.concat("/items/{itemId}/comments/")), HttpMethod.DELETE, httpEntity, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

}
