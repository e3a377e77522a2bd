/*
 * Declares the profile endpoints as a REST client interface. Each annotated method maps to one
 * HTTP call on the root URL, and its {placeholders} are filled from the same-named parameters.
 * Bodies are written by the form or Gson converter, responses are read into Response, and every
 * request passes through the next-request-key and authentication interceptors.
 */
package kr.cysavik.photoping.android.module.profile;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.RequiresHeader;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;

/**
 * userIds arguments are comma-separated id lists, e.g. "3,8,12".
 */
@Rest(rootUrl = "https://www.app.example/girlidol", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface ProfileRestClient extends RestClientErrorHandling {
	@Get("/users/{userId}/")
	Response getUser(long userId);

	@Get("/users/follows/?userids={userIds}")
	Response checkFollows(String userIds);

	// Sends the header named by NEXT_REQUEST_KEY_HEADER, so that header's value must be set with
	// setHeader before this call.
	@Get("/items/?writerid={userId}&count={count}")
	@RequiresHeader(NextRequestKeyInterceptor.NEXT_REQUEST_KEY_HEADER)
	Response getUploadedItems(long userId, int count);

	@Get("/items/?writerid={userId}&groupid={groupId}&count={count}")
	Response getUploadedItemsByGroupId(long userId, long groupId, int count);

	@Get("/users/{userId}/likeitems/?groupid={groupId}&count={count}")
	Response getLikeItems(long userId, long groupId, int count);

	@Get("/users/{userId}/followers/?count={count}")
	Response getFollowers(long userId, int count);

	@Get("/users/{userId}/followees/?count={count}")
	Response getFollowees(long userId, int count);

	// follow and unFollow share one path and differ only by POST versus DELETE; both return
	// nothing to the caller.
	@Post("/users/{userId}/follow/")
	void follow(long userId);

	// Same path as checkFollows, but POST instead of GET, so one id list can be checked or
	// followed in a single call.
	@Post("/users/follows/?userids={userIds}")
	Response bulkFollows(String userIds);

	@Delete("/users/{userId}/follow/")
	void unFollow(long userId);

	// Sets a header value on the client; this is how getUploadedItems gets the header it requires.
	void setHeader(String name, String value);
}
