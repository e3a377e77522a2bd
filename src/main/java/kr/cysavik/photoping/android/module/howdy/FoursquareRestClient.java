/*
 * Declares the single nearby-venues GET call. Requests go to the service's root URL through form
 * and Gson converters with the AuthenticateInterceptor added, and callers can send failures to a
 * RestErrorHandler through the inherited setter.
 */
package kr.cysavik.photoping.android.module.howdy;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

@Rest(rootUrl = "https://www.service.example/girlidol", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = AuthenticateInterceptor.class)
public interface FoursquareRestClient extends RestClientErrorHandling {
	/**
	 * Foursquare venues near a point, nearest first. ll is "latitude,longitude".
	 */
	@Get("/infos/venues/?ll={ll}&count={count}")
	Response getNearbyVenues(String ll, int count);
}
