/*
 * Declares the account POST calls: setting a password, creating an account or logging in by email,
 * Facebook, Twitter or Weibo, and linking Facebook, Weibo or Twitter. Each method posts the
 * caller's map to the path in its annotation and declares Response as the reply type. It uses the
 * same root URL, converters and authentication interceptor as AccountRestClient, and errors follow
 * the handler set through RestClientErrorHandling.
 */
package kr.cysavik.photoping.android.module.account;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

@Rest(rootUrl = "https://www.appserver.example/girlidol", converters = {
		ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class
}, interceptors = AuthenticateInterceptor.class)
public interface HttpsAccountRestClient extends RestClientErrorHandling {
	// The interface fixes only the path and the reply type; the map carries whatever fields the
	// request sends.
	@Post("/me/setpassword/")
	Response postSetPassword(MultiValueMap<String, Object> map);
	
	@Post("/auth/createviaemail/")
	Response createViaEmail(MultiValueMap<String, Object> map);
	
	@Post("/auth/createviafacebook/")
	Response createViaFacebook(MultiValueMap<String, Object> map);
	
	@Post("/auth/createviatwitter/")
	Response createViaTwitter(MultiValueMap<String, Object> map);
	
	@Post("/auth/createviaweibo/")
	Response createViaWeibo(MultiValueMap<String, Object> map);
	
	@Post("/auth/loginviaemail/")
	Response loginViaEmail(MultiValueMap<String, Object> map);
	
	@Post("/auth/loginviafacebook/")
	Response loginViaFacebook(MultiValueMap<String, Object> map);
	
	@Post("/auth/loginviatwitter/")
	Response loginViaTwitter(MultiValueMap<String, Object> map);
	
	@Post("/auth/loginviaweibo/")
	Response loginViaWeibo(MultiValueMap<String, Object> map);
	
	@Post("/auth/linkfacebook/")
	Response linkFacebook(MultiValueMap<String, Object> map);
	
	@Post("/auth/linkweibo/")
	Response linkWeibo(MultiValueMap<String, Object> map);
	
	@Post("/auth/linktwitter/")
	Response linkTwitter(MultiValueMap<String, Object> map);
}
