/*
 * Declares the shop REST API: a GET that fetches products and shop banners filtered by type,
 * premium flag and count, and a POST that buys one product with form parameters. Requests use form
 * and Gson converters and pass through the next-request-key and authentication interceptors.
 * RestClientErrorHandling lets a handler take over client exceptions.
 */
package kr.cysavik.photoping.android.module.shop;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;

@Rest(
    converters = { FormHttpMessageConverter.class,
    		ExtendedGsonHttpMessageConverter.class }, interceptors = {
    		NextRequestKeyInterceptor.class, AuthenticateInterceptor.class }, rootUrl = "https://api.example/girlidol")
public interface ShopRestClient extends RestClientErrorHandling {

    // The isPremium argument is sent as a string in the query parameter named ispremium.
    @Get("/products/?type={type}&ispremium={isPremium}&count={count}")
    Response getProductsAndShopBanners(String type, String isPremium, int count);

    @Post("/products/{productId}/buy/")
    Response buyProduct(long productId, MultiValueMap<String, Object> params);
}
