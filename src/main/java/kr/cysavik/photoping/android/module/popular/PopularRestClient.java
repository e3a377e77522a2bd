/*
 * Declares the HTTP API for the popular screen, with one GET call for the list of popular items
 * and one for checking likes on given item ids. Each request passes through the authentication
 * interceptor, and the form and Gson converters read the responses into Response.
 */
package kr.cysavik.photoping.android.module.popular;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

@Rest(converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = AuthenticateInterceptor.class, rootUrl = "http://www.idolphotos.example/girlidol")
public interface PopularRestClient extends RestClientErrorHandling {

    @Get("/items/populars/")
    Response getPopulars();

    // itemIds is put into the query string as one value, so any list format must already be built
    // by the caller.
    @Get("/items/likes/?itemids={itemIds}")
    Response checkLikes(String itemIds);
}
