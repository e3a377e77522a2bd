/*
 * Declares the search endpoints of a REST client built by AndroidAnnotations over Spring's
 * RestTemplate. One call searches items and users by keyword, and two others list items by search
 * info id or by tag id. Responses are read into Response by the Gson converter, and every request
 * passes through the two interceptors listed on the interface.
 */
package kr.cysavik.photoping.android.module.search;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.RequiresHeader;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;

@Rest(rootUrl = "https://www.service.example/girlidol", converters = {FormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface SearchRestClient extends RestClientErrorHandling {
	@Get("/infos/search/?itemcount={itemCount}&usercount={userCount}&keyword={keyword}")
	Response getSearch(int itemCount, int userCount, String keyword);

	@Get("/items/search/?searchinfoid={searchInfoId}&keyword={keyword}&count={count}")
	@RequiresHeader(NextRequestKeyInterceptor.NEXT_REQUEST_KEY_HEADER)
	Response getSearchItems(long searchInfoId, String keyword, int count);

	@Get("/items/search/?tagid={tagId}&count={count}")
	@RequiresHeader(NextRequestKeyInterceptor.NEXT_REQUEST_KEY_HEADER)
	Response getSearchByTagId(long tagId, int count);

	void setHeader(String name, String value);
}
