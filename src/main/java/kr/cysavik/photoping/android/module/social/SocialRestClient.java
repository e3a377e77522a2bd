/*
 * Describes the HTTP calls for social posts, their likes, comments, comment likes and comment
 * reports. AndroidAnnotations turns each annotated method into a request and fills each {name}
 * placeholder from the parameter of the same name. Every call passes through the form and Gson
 * converters and the two interceptors listed on @Rest. Because the interface extends
 * RestClientErrorHandling, a caller can install an error handler for failed requests.
 */
package kr.cysavik.photoping.android.module.social;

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

@Rest(rootUrl = "https://api.service.example/girlidol", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface SocialRestClient extends RestClientErrorHandling {
	// Lets a caller read or replace the RestTemplate that carries every request below.
	RestTemplate getRestTemplate();

	void setRestTemplate(RestTemplate restTemplate);

	@Get("/socials/?count={count}")
	Response getSocials(int count);

	@Get("/socials/?groupid={groupId}&count={count}")
	Response getSocialsByGroupId(long groupId, int count);

	@Get("/socials/?memberid={memberId}&count={count}")
	Response getSocialsByMemberId(long memberId, int count);

	@Get("/socials/{socialId}")
	Response getSocial(long socialId);

	@Get("/socials/{socialId}/like/")
	Response checkLike(long socialId);

	// The ids travel as one query value, and the caller builds that string.
	@Get("/socials/likes/?socialids={socialIds}")
	Response checkLikes(String socialIds);

	@Get("/socials/{socialId}/likers/")
	Response getLikers(long socialId);

	@Get("/socials/{socialId}/comments/")
	Response getComments(long socialId);

	@Get("/socials/commentlikes/?targetids={targetIds}")
	Response checkCommentLikes(String targetIds);

	@Get("/socials/{socialId}/commentlikers/?commentid={commentId}")
	Response getCommentLikers(long socialId, long commentId);

	@Post("/socials/{socialId}/like/")
	Response like(long socialId);

	// Returns void, so no response body is read, and the caller learns of a failure only through
	// the error handler or an exception.
	@Post("/socials/{socialId}/comments/")
	void postComment(long socialId, MultiValueMap<String, Object> form);

	@Post("/socials/{socialId}/commentlike/")
	Response postCommentLike(long socialId, MultiValueMap<String, Object> form);

	// ResponseEntity<Void> gives the caller the HTTP status of the report without reading a body.
	@Post("/socials/{socialId}/reportcomment/")
	ResponseEntity<Void> postSocialCommentReport(long socialId, MultiValueMap<String, Object> form);

	@Delete("/socials/{socialId}/like/")
	Response unLike(long socialId);

	// Sends its form as the body of a DELETE request, like deleteComment below.
	@Delete("/socials/{socialId}/commentlike/")
	Response deleteCommentLike(long socialId, MultiValueMap<String, Object> form);

	@Delete("/socials/{socialId}/comments/")
	Response deleteComment(long socialId, MultiValueMap<String, Object> params);
}
