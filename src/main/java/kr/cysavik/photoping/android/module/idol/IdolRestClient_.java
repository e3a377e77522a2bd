/*
 * Implements IdolRestClient as a blocking HTTP client over one shared RestTemplate, which the
 * constructor sets up with extra message converters and two request interceptors. Each request
 * method fills a map of URI variables, or for the two bulk-favorite posts wraps a form map in an
 * HttpEntity. It then calls exchange on a path under rootUrl and returns the decoded Response
 * body. Failures follow one shared rule: if a RestErrorHandler is set, it receives the
 * RestClientException and the method returns null; otherwise the exception reaches the caller.
 */
package kr.cysavik.photoping.android.module.idol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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

public final class IdolRestClient_ implements IdolRestClient {

	/**
	 * Base address put in front of every request path; it is set in the constructor and no method
	 * here changes it.
	 */
	private String rootUrl;
	/**
	 * Shared by every request method, so its converter and interceptor lists apply to all calls.
	 */
	private RestTemplate restTemplate;

	/**
	 * Optional; while it is null, request failures are rethrown to the caller instead of being
	 * reported here.
	 */
	private RestErrorHandler restErrorHandler;



	public IdolRestClient_() {
		rootUrl = "http://www.idolapi.example/girlidol";
		restTemplate = new RestTemplate();
		// These converters are added after the ones RestTemplate registers by default, and the
		// list order decides which converter handles a body when more than one can.
		restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
		restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());

		// Installing a fresh list replaces any interceptors the template already had, so only the
		// two added below run, in the order they are added.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		// NextRequestKeyInterceptor runs before AuthenticateInterceptor on each outgoing request;
		// the intro client registers only the latter.
		restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
		restTemplate.getInterceptors().add(new AuthenticateInterceptor());
	}
	
	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}
	
	@Override
	public Response getGroupItems(long groupId, int count, long contentId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("groupId", groupId);
		uriVariables.put("count", count);
		uriVariables.put("contentId", contentId);
		
		// Stays null if the handler absorbs a failure, so callers that set a handler must cope
		// with a null result.
		Response result = null;
		try {
			// This GET sends no request entity, and the reply body is read into a Response.
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/items/?groupid={groupId}&count={count}&contentid={contentId}", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				// With no handler, the same unchecked exception is rethrown unchanged.
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getMemberItems(long memberId, int count) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("count", count);
		uriVariables.put("memberId", memberId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/items/?memberid={memberId}&count={count}", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getMemberItems(long memberId, int count, long contentId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("count", count);
		uriVariables.put("memberId", memberId);
		uriVariables.put("contentId", contentId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/items/?memberid={memberId}&count={count}&contentid={contentId}", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getIdolGroupFavorite(long groupId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("groupId", groupId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/idolgroups/{groupId}/favorite/", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getWriterItems(long writerId, int count, long contentId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("count", count);
		uriVariables.put("contentId", contentId);
		uriVariables.put("writerId", writerId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/items/?writerid={writerId}&count={count}&contentid={contentId}", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getIdolMemberFavorite(long memberId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("memberId", memberId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/idolmembers/{memberId}/favorite/", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getTags(long groupId, long parentId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("parentId", parentId);
		uriVariables.put("groupId", groupId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/infos/tags/?groupid={groupId}&parentid={parentId}", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getIdolGroup(long groupId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("groupId", groupId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/idolgroups/{groupId}/", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getGroupItems(long groupId, int count) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("groupId", groupId);
		uriVariables.put("count", count);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/items/?groupid={groupId}&count={count}", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getHowdies(int count) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("count", count);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/items/howdies/?count={count}", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getTagsForVote(long parentId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("parentId", parentId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/infos/tags/?parentid={parentId}", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}




	@Override
	public Response postIdolMembersFavorites(MultiValueMap<String, Object> param) {
		HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(param);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/idolmembers/favorites/", HttpMethod.POST, httpEntity, Response.class);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response postIdolGroupFavorite(long groupId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("groupId", groupId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/idolgroups/{groupId}/favorite/", HttpMethod.POST, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response postIdolMemberFavorite(long memberId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("memberId", memberId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/idolmembers/{memberId}/favorite/", HttpMethod.POST, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}




	@Override
	public Response postIdolGroupFavorites(MultiValueMap<String, Object> param) {
		HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(param);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/idolgroups/favorites/", HttpMethod.POST, httpEntity, Response.class);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}




	@Override
	public Response deleteIdolGroupFavorite(long groupId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("groupId", groupId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/idolgroups/{groupId}/favorite/", HttpMethod.DELETE, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response deleteIdolMemberFavorite(long memberId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		uriVariables.put("memberId", memberId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/idolmembers/{memberId}/favorite/", HttpMethod.DELETE, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}

}
