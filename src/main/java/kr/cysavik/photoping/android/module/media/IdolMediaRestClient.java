/*
 * Declares the item calls that AndroidAnnotations implements: reads of an item, its comments,
 * likers and like state, plus posts and deletes for likes, comments, comment likes and reports.
 * Every request passes through both declared interceptors and is converted by the form or Gson
 * converter. Each {name} placeholder in a path is filled from the method parameter of the same
 * name.
 */
package kr.cysavik.photoping.android.module.media;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Item, like, comment and report endpoints. getRestTemplate lets a caller swap the request
 * factory, e.g. for DELETE requests that carry a form body.
 */
@Rest(rootUrl = "https://www.service.example/girlidol", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface IdolMediaRestClient extends RestClientErrorHandling {
	RestTemplate getRestTemplate();

	void setRestTemplate(RestTemplate restTemplate);

	@Get("/items/{itemId}/")
	Response getItem(long itemId);

	@Get("/items/{itemId}/comments/")
	Response getComments(long itemId);

	@Get("/items/{itemId}/likers/")
	Response getLikers(long itemId);

	// targetIds goes into the query unchanged, so a caller checking several comments passes them
	// already joined into one string.
	@Get("/items/commentlikes/?targetids={targetIds}")
	Response checkCommentLikes(String targetIds);

	@Get("/items/{itemId}/like/")
	Response getLike(long itemId);

	@Get("/items/{itemId}/commentlikers/?commentid={commentId}")
	Response getCommentLikers(long itemId, long commentId);

	@Post("/items/{itemId}/like/")
	Response postLike(long itemId);

	// The map is sent as the form body; nothing is returned, so the caller cannot read the created
	// comment from this call.
	@Post("/items/{itemId}/comments/")
	void postComment(long itemId, MultiValueMap<String, Object> params);

	// Only the status is returned, in a ResponseEntity with no body; postItemCommentReport behaves
	// the same.
	@Post("/items/{itemId}/report/")
	ResponseEntity<Void> postItemReport(long itemId);

	@Post("/items/{itemId}/commentlike/")
	Response postCommentLike(long itemId, MultiValueMap<String, Object> params);

	@Post("/items/{itemId}/reportcomment/")
	ResponseEntity<Void> postItemCommentReport(long itemId, MultiValueMap<String, Object> params);

	@Delete("/items/{itemId}/like/")
	Response deleteLike(long itemId);

	// Unlike deleteLike, these DELETE calls carry a form map that identifies the comment.
	@Delete("/items/{itemId}/commentlike/")
	Response deleteCommentLike(long itemId, MultiValueMap<String, Object> params);

	@Delete("/items/{itemId}/comments/")
	Response deleteComment(long itemId, MultiValueMap<String, Object> params);
}
