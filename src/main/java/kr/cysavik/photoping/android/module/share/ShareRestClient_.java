/*
 * Sends the share log as a POST to the logs path under a fixed root URL, using a RestTemplate
 * built once in the constructor. A caller may set a RestErrorHandler, which then receives client
 * errors instead of having them thrown.
 */
package kr.cysavik.photoping.android.module.share;

import java.util.ArrayList;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class ShareRestClient_ implements ShareRestClient {

	private String rootUrl;
	private RestTemplate restTemplate;

	private RestErrorHandler restErrorHandler;



	public ShareRestClient_() {
		rootUrl = "https://www.service.example/girlidol";
		restTemplate = new RestTemplate();
		// The form and Gson converters are added after the RestTemplate's default ones.
		restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
		restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());

		// A fresh interceptor list holding only AuthenticateInterceptor, so every request from
		// this client passes through it.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		restTemplate.getInterceptors().add(new AuthenticateInterceptor());
	}
	
	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}
	
	@Override
	public void postLog(MultiValueMap<String, Object> params) {
		HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(params);
		
		try {
			// The response type is null, so the reply body is not read. RestTemplate writes the
			// form map with whichever converter accepts it.
			restTemplate.exchange(rootUrl + "/logs/", HttpMethod.POST, httpEntity, null);
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
	}

}
