/*
 * Declares the startup update check as an annotated REST interface. Its @Rest settings name the
 * root address, two message converters and AuthenticateInterceptor, and IntroRestClient_ carries
 * the same settings.
 */
package kr.cysavik.photoping.android.module.intro;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

@Rest(rootUrl = "http://www.idolapi.example/girlidol", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = AuthenticateInterceptor.class)
public interface IntroRestClient extends RestClientErrorHandling {
	// Each of the five version strings is sent as its own query parameter, filled by matching
	// placeholder name.
	@Get("/infos/?idolmemberver={idolMemberVer}&idolgrouprankver={idolGroupRankVer}&idolgroupver={idolGroupVer}&itemhotver={itemHotVer}&searchinfover={searchInfoVer}")
	Response updateCheck(String idolMemberVer, String idolGroupRankVer, String idolGroupVer, String itemHotVer, String searchInfoVer);
}
