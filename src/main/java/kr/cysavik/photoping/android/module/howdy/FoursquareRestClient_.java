/*
 * Implements FoursquareRestClient with a Spring RestTemplate. The constructor fixes the root URL,
 * adds the form and Gson converters and installs the AuthenticateInterceptor. getNearbyVenues
 * fills the URI template and returns the decoded Response body. When a RestErrorHandler has been
 * set, a RestClientException goes to it and the call returns null; otherwise the exception reaches
 * the caller.
 */
package kr.cysavik.photoping.android.module.howdy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class FoursquareRestClient_ implements FoursquareRestClient {

	private String rootUrl;
	private RestTemplate restTemplate;

	private RestErrorHandler restErrorHandler;



	public FoursquareRestClient_() {
		rootUrl = "https://www.service.example/girlidol";
		restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
		restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());

		// The interceptor list is replaced by a new one, and AuthenticateInterceptor becomes its
		// only entry.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		restTemplate.getInterceptors().add(new AuthenticateInterceptor());
	}
	
	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}
	
	@Override
	public Response getNearbyVenues(String ll, int count) {
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		// RestTemplate expands and encodes these variables, e.g. ll "37.5,127.0" and count 30
		// become ?ll=37.5,127.0&count=30.
		uriVariables.put("ll", ll);
		uriVariables.put("count", count);
		
		Response result = null;
		try {
			ResponseEntity<Response> responseEntity = restTemplate.exchange(rootUrl + "/infos/venues/?ll={ll}&count={count}", HttpMethod.GET, null, Response.class, uriVariables);
			result = responseEntity.getBody();
		} catch (RestClientException e) {
			// A handled failure returns null, so callers must check the result for null rather
			// than catch.
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return result;
	}

}
