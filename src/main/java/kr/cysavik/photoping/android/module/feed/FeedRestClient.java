/*
 * Declares the feed REST endpoints as annotated methods. Each call issues a GET against the root
 * URL with the count placed into the path, runs the two interceptors in the listed order, and
 * converts the reply into a Response through the Gson converter.
 */
package kr.cysavik.photoping.android.module.feed;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;

@Rest(rootUrl = "https://www.photoservice.example/girlidol", interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class}, converters = {FormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class})
public interface FeedRestClient extends RestClientErrorHandling {
    
    // The follow variant differs from getMyFeeds only by the fixed type=follow query parameter.
    @Get("/feeds/?type=follow&count={count}")
    Response getFollowFeeds(int count);

    @Get("/feeds/?count={count}")
     Response getMyFeeds(int count);
}
