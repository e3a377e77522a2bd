/*
 * Declares the post endpoints of the REST API: a YouTube URL check, a nameplate info lookup, and
 * creating, updating and deleting posted items. AndroidAnnotations builds the concrete client from
 * these annotations, joining each path to the root URL and filling {url} and {itemId} from the
 * method parameters.
 */
package kr.cysavik.photoping.android.module.post;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;

/**
 * Responses are read with the two listed converters, and every request passes through both
 * interceptors in the order given. RestClientErrorHandling lets a caller install a
 * RestErrorHandler, which turns failures into null results.
 */
@Rest(rootUrl = "https://api.photoapp.example/girlidol",
        converters = { ExtendedFormHttpMessageConverter.class,
                ExtendedGsonHttpMessageConverter.class, },
        interceptors = { NextRequestKeyInterceptor.class,
                AuthenticateInterceptor.class })
public interface PostRestClient extends RestClientErrorHandling {

    /**
     * 포스팅시, 유튜브 url를 검증한다
     */
    @Get("/items/checkyoutubeurl/?url={url}")
    Response checkYoutubeUrl(String url);

    /**
     * 네임플레이트 정보를 가져온다
     */
    @Get("/infos/nameplateinfos/")
    Response getNameplates();

    /**
     * 포스팅
     */
    @Post("/items/")
    Response postItem(MultiValueMap<String, Object> postMap);

    /**
     * 포스팅 수정
     */
    @Put("/items/{itemId}/")
    Response putItem(long itemId, MultiValueMap<String, Object> postMap);

    /**
     * 포스팅 삭제
     */
    @Delete("/items/{itemId}/")
    Response deleteItem(long itemId);
}
