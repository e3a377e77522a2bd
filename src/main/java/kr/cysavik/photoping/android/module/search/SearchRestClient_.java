/*
 * Sends three search GET requests to a fixed root address and returns each decoded body as a
 * Response. The constructor builds one RestTemplate that every call shares, with two extra message
 * converters and two request interceptors. getSearchItems and getSearchByTagId copy the headers
 * stored through setHeader into each request, while getSearch sends none of them. Each call fills
 * a map of template variables that RestTemplate substitutes into the query string. When a handler
 * has been set through setRestErrorHandler, a RestClientException goes to that handler and the
 * call returns null.
 */
package kr.cysavik.photoping.android.module.search;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class SearchRestClient_ implements SearchRestClient
{
  /**
   * Every request path is appended to this root with concat, so each path starts with a slash.
   */
  private String rootUrl = "https://www.service.example/girlidol";
  private RestTemplate restTemplate;
  private RestErrorHandler restErrorHandler;
  /**
   * Headers stored here last across calls, and setting the same name again replaces the earlier
   * value.
   */
  private HashMap<String, String> availableHeaders = new HashMap<String, String>();

  public SearchRestClient_()
  {
    this.restTemplate = new RestTemplate();
    // Both converters are added after RestTemplate's default converters, so the defaults are tried
    // first when a body is read.
    this.restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    // The interceptor list is replaced with a fresh one before the two interceptors are added, and
    // they run in the order they are added.
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }

  public void setRestErrorHandler(RestErrorHandler paramRestErrorHandler)
  {
    this.restErrorHandler = paramRestErrorHandler;
  }

  public void setHeader(String name, String value)
  {
    this.availableHeaders.put(name, value);
  }

  public Response getSearch(int itemCount, int userCount, String keyword)
  {
    // Keys must match the placeholder names in the URL template, and RestTemplate expands and
    // encodes the values. For itemCount 20, userCount 5 and keyword cat, the query becomes
    // itemcount=20&usercount=5&keyword=cat.
    HashMap localHashMap = new HashMap();
    localHashMap.put("userCount", Integer.valueOf(userCount));
    localHashMap.put("keyword", keyword);
    localHashMap.put("itemCount", Integer.valueOf(itemCount));
    Response localResponse = null;
    try {
      Response localObject = (Response)this.restTemplate.exchange(this.rootUrl.concat("/infos/search/?itemcount={itemCount}&usercount={userCount}&keyword={keyword}"), HttpMethod.GET, null, Response.class, localHashMap).getBody();
      localResponse = localObject;
    } catch (RestClientException localRestClientException) {
      // With a handler set, the exception is consumed and localResponse stays null, so callers
      // must handle a null result; without a handler the exception propagates.
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(localRestClientException);
      else {
        throw localRestClientException;
      }

    }

    return localResponse;
  }

  public Response getSearchItems(long searchInfoId, String keyword, int count)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("count", Integer.valueOf(count));
    localHashMap.put("searchInfoId", Long.valueOf(searchInfoId));
    localHashMap.put("keyword", keyword);
    HttpHeaders localHttpHeaders = new HttpHeaders();
    // setAll copies every stored header into the headers of this request.
    localHttpHeaders.setAll(this.availableHeaders);
    Response localResponse = null;
    try {
      Response localObject = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/search/?searchinfoid={searchInfoId}&keyword={keyword}&count={count}"), HttpMethod.GET, new HttpEntity<Object>(localHttpHeaders), Response.class, localHashMap).getBody();
      localResponse = localObject;
    } catch (RestClientException localRestClientException) {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(localRestClientException);
      else {
        throw localRestClientException;
      }

    }

    return localResponse;
  }

  public Response getSearchByTagId(long tagId, int count)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("count", Integer.valueOf(count));
    localHashMap.put("tagId", Long.valueOf(tagId));
    HttpHeaders localHttpHeaders = new HttpHeaders();
    localHttpHeaders.setAll(this.availableHeaders);
    Response localResponse = null;
    try {
      // Uses the same items/search path as getSearchItems, but with tagid and count parameters
      // instead of a search info id and a keyword.
      Response localObject = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/search/?tagid={tagId}&count={count}"), HttpMethod.GET, new HttpEntity<Object>(localHttpHeaders), Response.class, localHashMap).getBody();
      localResponse = localObject;
    } catch (RestClientException localRestClientException) {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(localRestClientException);
      else {
        throw localRestClientException;
      }

    }

    return localResponse;
  }
}
