/*
 * Declares the REST call that records a share in the server's log; ShareRestClient_ implements it.
 */
package kr.cysavik.photoping.android.module.share;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * Every request uses the form and Gson converters and passes through AuthenticateInterceptor. The
 * error-handling parent lets callers set a RestErrorHandler.
 */
@Rest(rootUrl = "https://www.service.example/girlidol", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = AuthenticateInterceptor.class)
public interface ShareRestClient extends RestClientErrorHandling {
	/**
	 * Records one share action (a Log.Post form: its type names the channel).
	 */
	@Post("/logs/")
	void postLog(MultiValueMap<String, Object> params);
}
