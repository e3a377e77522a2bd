/*
 * Declares the account REST calls as annotated interface methods. Each annotation names the HTTP
 * verb and a path that is appended to the root URL. Placeholders in braces are filled from the
 * parameter of the same name. Every call goes through the form and Gson converters and the
 * authentication interceptor listed in @Rest, and errors follow the handler set through
 * RestClientErrorHandling.
 */
package kr.cysavik.photoping.android.module.account;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

@Rest(rootUrl = "https://www.appserver.example/girlidol", converters = {
		ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class
}, interceptors = AuthenticateInterceptor.class)
public interface AccountRestClient extends RestClientErrorHandling {
	// Sends the device token, version, type and the ln value as query parameters. The void return
	// means no reply body reaches the caller.
	@Get("/auth/logout/?devicetoken={deviceToken}&deviceversion={deviceVersion}&devicetype={deviceType}&ln={ln}")
	void logout(String deviceToken, String deviceVersion, String deviceType, String ln);

	@Get("/auth/checkemail/?email={email}")
	void checkEmail(String email);

	@Get("/me/")
	void getMe();
	
	@Get("/auth/checknickname/?nickname={nickname}")
	void checkNickname(String nickname);
	
	@Get("/auth/resetpassword/?email={email}")
	void getResetPassword(String email);
		
	@Get("/me/alarmflag/")
	Response getAlarmFlag();
	
	// The map is posted as the request body, and the registered converters decide how it is
	// encoded.
	@Post("/me/alarmflag/")
	Response postAlarmFlag(MultiValueMap<String, Object> map);
	
	@Get("/auth/unlinkfacebook/")
	Response unlinkFacebook();
	
	@Get("/auth/unlinkweibo/")
	Response unlinkWeibo();
	
	@Get("/auth/unlinktwitter/")
	Response unlinkTwitter();
	
	@Get("/me/requestverifyemail/")
	Response resendVerifyEmail();
	
	@Get("/me/checkemailverified/")
	Response checkEmailVerified();
	
	@Post("/auth/device/")
	Response postUpdateDeviceInfo(MultiValueMap<String, Object> map);
	
	@Post("/me/set/")
	Response updateProfile(MultiValueMap<String, Object> map);
	
	@Post("/me/setcoverphoto/")
	Response updateCoverPhoto(MultiValueMap<String, Object> map);
	
}
