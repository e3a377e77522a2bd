/*
 * Declares three calls against one root URL with Gson and form converters. They are an update
 * check returning raw text, a test call returning a Response, and a form-encoded photo upload
 * returning the raw body. setRootUrl lets the base address be replaced.
 */
package kr.cysavik.photoping.android;

import kr.cysavik.photoping.android.model.Resource;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * <pre>
Klass : PhotopingRestClient
 */
@Rest(rootUrl = "http://api.photoapp.example/girlidol", converters = { GsonHttpMessageConverter.class, FormHttpMessageConverter.class })
public interface PhotopingRestClient {
	void setRootUrl(String url);

	@Get("/update/check/")
	@Accept("*/*")
	String updateCheck();
	
	@Get("/test/hello")
	Response hello();
	
	@Post("/photo/uploadadmin/")
	@Accept("application/x-www-form-urlencoded")
	String file(Resource param);
}
