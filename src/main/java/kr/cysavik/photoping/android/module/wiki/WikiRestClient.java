/*
 * Declares the REST endpoints for wiki links. Two GETs fetch the links of a member or a group by
 * id, and one POST sends form parameters to save an entry. Requests pass through the form and Gson
 * converters and both interceptors named on the @Rest annotation, and errors are handled through
 * RestClientErrorHandling.
 */
package kr.cysavik.photoping.android.module.wiki;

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

@Rest(rootUrl="https://www.service.example/girlidol", converters={ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors={NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public abstract interface WikiRestClient extends RestClientErrorHandling
{
  // memberId fills the query placeholder of the same name; getGroupLinks does the same with
  // groupId.
  @Get("/infos/links/?memberid={memberId}")
  public abstract Response getMemberLinks(long memberId);

  @Get("/infos/links/?groupid={groupId}")
  public abstract Response getGroupLinks(long groupId);

  // Saves one wiki entry (a Wiki.Post form) for a member or group.
  @Post("/infos/links/")
  public abstract Response postWiki(MultiValueMap<String, Object> params);
}
