/*
 * Declares the megaphone REST API for AndroidAnnotations: both calls use the same path under the
 * fixed root URL, GET to list and POST to create, with the form and Gson converters and the two
 * request interceptors applied in the order listed.
 */
package kr.cysavik.photoping.android.module.megaphone;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;

@Rest(rootUrl = "https://api.example/girlidol",
        converters = {
                ExtendedFormHttpMessageConverter.class,
                ExtendedGsonHttpMessageConverter.class
        },
        interceptors = {
                NextRequestKeyInterceptor.class,
                AuthenticateInterceptor.class
        })
public interface MegaphoneRestClient extends RestClientErrorHandling {

    @Get("/infos/megaphone/")
    Response getMegaphones();

    // The params map is sent as the request body, and the reply is parsed into the same Response
    // wrapper the GET returns.
    @Post("/infos/megaphone/")
    Response postMegaphone(MultiValueMap<String, Object> params);
}
