/*
 * Implements PhotopingRestClient by building each URL from the current rootUrl and calling a
 * shared RestTemplate, with Gson and form converters added after its defaults. Each method returns
 * the response body. On a RestClientException it passes the exception to restErrorHandler and
 * returns null if a handler is set, and rethrows otherwise.
 */
package kr.cysavik.photoping.android;

import java.util.Collections;
import java.util.List;

import kr.cysavik.photoping.android.model.Resource;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@SuppressWarnings({ "cast", "unused" })
public final class PhotopingRestClient_ implements PhotopingRestClient {

	private RestErrorHandler restErrorHandler;
	private String rootUrl;
	private RestTemplate restTemplate;

	public PhotopingRestClient_() {
		rootUrl = "http://api.photoapp.example/girlidol";
		restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(
				new GsonHttpMessageConverter());
		restTemplate.getMessageConverters().add(
				new FormHttpMessageConverter());
	}

	// Takes effect for every later call, since each method reads rootUrl when it runs.
	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public String updateCheck() {
		String result = null;
		HttpHeaders httpHeaders_ = new HttpHeaders();
		List<MediaType> mediaTypeList_ = Collections
				.singletonList(MediaType.parseMediaType("*/*"));
		httpHeaders_.setAccept(mediaTypeList_);
		// The entity carries only an Accept header allowing any type, and no body.
		HttpEntity<?> httpEntity_ = new HttpEntity(httpHeaders_);
		try {
			// concat joins the strings as they are: a root "R" gives "R/update/check/", and a root
			// ending in a slash would give a double slash.
			ResponseEntity<String> responseEntity_ = restTemplate
					.exchange(rootUrl.concat("/update/check/"),
							HttpMethod.GET, httpEntity_, String.class,
							new Object[] {});
			result = ((String) (responseEntity_.getBody()));
		} catch (RestClientException e) {
			// With a handler the exception is consumed and the method returns null.
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw (e);
			}
		}
		return ((String) result);
	}

	public Response hello() {
		Response result = null;
		try {
			// A null entity sends the GET with no custom headers, so RestTemplate fills the Accept
			// header from its converters.
			ResponseEntity<Response> responseEntity_ = restTemplate.exchange(
					rootUrl.concat("/test/hello"), HttpMethod.GET, null,
					Response.class, new Object[] {});
			result = ((Response) (responseEntity_.getBody()));
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw (e);
			}
		}
		return ((Response) result);
	}

	public String file(Resource param) {
		String result = null;
		HttpHeaders httpHeaders_ = new HttpHeaders();
		List<MediaType> mediaTypeList_ = Collections
				.singletonList(MediaType
						.parseMediaType("application/x-www-form-urlencoded"));
		httpHeaders_.setAccept(mediaTypeList_);
		// The Resource is the request body, and the reply comes back unparsed as a String.
		HttpEntity<?> httpEntity_ = new HttpEntity(param, httpHeaders_);
		try {
			ResponseEntity<String> responseEntity_ = restTemplate.exchange(
					rootUrl.concat("/photo/uploadadmin/"), HttpMethod.POST,
					httpEntity_, String.class, new Object[] {});
			result = ((String) (responseEntity_.getBody()));
		} catch (RestClientException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw (e);
			}
		}
		return ((String) result);
	}

}
