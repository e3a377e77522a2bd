/*
 * Implements the shop REST API with a Spring RestTemplate set up in the constructor: form and Gson
 * converters, the next-request-key and authentication interceptors, and a fixed root URL. Each
 * call fills a map of URL variables, expands the path template with it, runs exchange and returns
 * the body as Response. On a RestClientException the registered error handler is called and the
 * method returns null; with no handler set, the exception is rethrown.
 */
package kr.cysavik.photoping.android.module.shop;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class ShopRestClient_ implements ShopRestClient {

	private RestTemplate restTemplate;
	private String rootUrl;
	private RestErrorHandler restErrorHandler;

	public ShopRestClient_() {
		rootUrl = "https://api.example/girlidol";
		restTemplate = new RestTemplate();
		// Added after the converters RestTemplate registers by default.
		restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
		restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
		// Interceptors go into a new list in this order: next-request key first, then
		// authentication.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
		restTemplate.getInterceptors().add(new AuthenticateInterceptor());
	}

	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}

	@Override
	public Response getProductsAndShopBanners(String type, String isPremium, int count) {
		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		// Variables are matched by name, not insertion order; for example, type "a", isPremium
		// "false" and count 20 expand to /products/?type=a&ispremium=false&count=20 under the root
		// URL.
		urlVariables.put("count", count);
		urlVariables.put("isPremium", isPremium);
		urlVariables.put("type", type);
		// Stays null when the error handler takes the exception instead of it being rethrown.
		Response result = null;
		try {
			result = restTemplate.exchange(rootUrl + "/products/?type={type}&ispremium={isPremium}&count={count}", HttpMethod.GET, null, Response.class, urlVariables).getBody();
		} catch (RestClientException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return result;
	}

	@Override
	public Response buyProduct(long productId, MultiValueMap<String, Object> params) {
		// The form map becomes the request body, which FormHttpMessageConverter can write.
		HttpEntity<Object> httpEntity = new HttpEntity<Object>(params);
		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		// For example, productId 42 expands to /products/42/buy/ under the root URL.
		urlVariables.put("productId", productId);
		Response result = null;
		try {
			result = restTemplate.exchange(rootUrl + "/products/{productId}/buy/", HttpMethod.POST, httpEntity, Response.class, urlVariables).getBody();
		} catch (RestClientException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		// Null if the error handler took a RestClientException.
		return result;
	}
}
