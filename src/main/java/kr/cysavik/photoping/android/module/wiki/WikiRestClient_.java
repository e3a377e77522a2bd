/*
 * Implements WikiRestClient over one RestTemplate that the constructor sets up with extra form and
 * Gson converters and two request interceptors applied to every call. The two GET methods fill the
 * link query with a member id or a group id. postWiki sends the given multipart map as a POST
 * body. Each method hands a RestClientException to the installed RestErrorHandler and returns
 * null, or rethrows it when no handler is set.
 */
package kr.cysavik.photoping.android.module.wiki;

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

public final class WikiRestClient_ implements WikiRestClient {

	/**
	 * Base prefix for every endpoint path below.
	 */
	private String rootUrl;
	private RestTemplate restTemplate;

	private RestErrorHandler restErrorHandler;



	public WikiRestClient_() {
		rootUrl = "https://www.service.example/girlidol";
		restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
		restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());

		// A fresh list replaces any existing interceptors, so exactly these two run, in the order
		// they are added.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
		restTemplate.getInterceptors().add(new AuthenticateInterceptor());
	}
	
	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		// Null until this is called; until then, failures throw to the caller.
		this.restErrorHandler = restErrorHandler;
	}
	
	@Override
	public Response getMemberLinks(long memberId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		// RestTemplate expands this into the {memberId} template, so 42 gives "?memberid=42".
		uriVariables.put("memberId", memberId);
		
		Response result = null;
		try {
			// GET with no request entity; the body is read into a Response.
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/infos/links/?memberid={memberId}", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			// With a handler the exception is consumed and null is returned, which callers treat
			// as failure.
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	@Override
	public Response getGroupLinks(long groupId) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		// Filled into {groupId} in the same way, for example ?groupid=7.
		uriVariables.put("groupId", groupId);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/infos/links/?groupid={groupId}", HttpMethod.GET, null, Response.class, uriVariables);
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
	public Response postWiki(MultiValueMap<String, Object> params) {
		// Wrapping the map lets RestTemplate pick a converter that writes it as the request body.
		HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/infos/links/", HttpMethod.POST, httpEntity, Response.class);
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
