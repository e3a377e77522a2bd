/*
 * Declares the notice REST API for AndroidAnnotations: a single GET under the fixed root URL whose
 * count query value comes from the argument, using the form and Gson converters and the two
 * interceptors in the order listed.
 */
package kr.cysavik.photoping.android.module.notice;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;

@Rest(rootUrl = "https://api.example/girlidol",
        converters = {
                ExtendedFormHttpMessageConverter.class,
                ExtendedGsonHttpMessageConverter.class
        },
        interceptors = {
                NextRequestKeyInterceptor.class,
                AuthenticateInterceptor.class
        })
public interface NoticeRestClient extends RestClientErrorHandling {

    // {count} is a URI template variable filled from the argument; a count of 10 gives ?count=10.
    @Get("/infos/notices/?count={count}")
    Response getNotices(int count);

}
