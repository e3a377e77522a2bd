/*
 * Declares a single form-encoded photo upload POST, with form and Gson converters and an
 * AuthenticateInterceptor applied to every request; PhotoRestClient_ implements it.
 */
package kr.cysavik.photoping.android;

import java.util.List;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Resource;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;

@Rest(rootUrl = "http://api.photoapp.example/girlidol", converters = {
		FormHttpMessageConverter.class,
		ExtendedGsonHttpMessageConverter.class }, interceptors = { AuthenticateInterceptor.class })
public interface PhotoRestClient {
	// The response body is read as a list of Resource.
	@Post("/photo/uploadadmin/")
	@Accept("application/x-www-form-urlencoded")
	List<Resource> uploadPhoto(Resource param);
}
