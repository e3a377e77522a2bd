/*
 * Declares the idol API for AndroidAnnotations to implement: each method maps to a GET, POST or
 * DELETE path, fills each placeholder in braces from the parameter of that name, and returns the
 * body as a Response. Every request passes through NextRequestKeyInterceptor and
 * AuthenticateInterceptor, and bodies go through the form and Gson converters. Through
 * RestClientErrorHandling it gains setRestErrorHandler, which callers set before use.
 */
package kr.cysavik.photoping.android.module.idol;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;

@Rest(rootUrl = "http://www.idolapi.example/girlidol", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface IdolRestClient extends RestClientErrorHandling {
	@Get("/items/?groupid={groupId}&count={count}")
	Response getGroupItems(long groupId, int count);

	// The contentid overloads ask for the page after a given item id; IdolFragment passes the id
	// of the last item it shows.
	@Get("/items/?groupid={groupId}&count={count}&contentid={contentId}")
	Response getGroupItems(long groupId, int count, long contentId);

	@Get("/items/?memberid={memberId}&count={count}")
	Response getMemberItems(long memberId, int count);

	@Get("/items/?memberid={memberId}&count={count}&contentid={contentId}")
	Response getMemberItems(long memberId, int count, long contentId);

	@Get("/items/?writerid={writerId}&count={count}&contentid={contentId}")
	Response getWriterItems(long writerId, int count, long contentId);

	@Get("/idolgroups/{groupId}/")
	Response getIdolGroup(long groupId);

	@Get("/idolgroups/{groupId}/favorite/")
	Response getIdolGroupFavorite(long groupId);

	@Get("/idolmembers/{memberId}/favorite/")
	Response getIdolMemberFavorite(long memberId);

	// Both groupid and parentid filter the tags here; getTagsForVote sends parentid alone.
	@Get("/infos/tags/?groupid={groupId}&parentid={parentId}")
	Response getTags(long groupId, long parentId);

	@Get("/infos/tags/?parentid={parentId}")
	Response getTagsForVote(long parentId);

	@Get("/items/howdies/?count={count}")
	Response getHowdies(int count);

	// These take a MultiValueMap body, which the form converter writes as form data.
	@Post("/idolgroups/favorites/")
	Response postIdolGroupFavorites(MultiValueMap<String, Object> param);

	@Post("/idolmembers/favorites/")
	Response postIdolMembersFavorites(MultiValueMap<String, Object> param);

	// Single favorites share one path for POST and DELETE, so only the HTTP method differs within
	// each pair.
	@Post("/idolgroups/{groupId}/favorite/")
	Response postIdolGroupFavorite(long groupId);

	@Post("/idolmembers/{memberId}/favorite/")
	Response postIdolMemberFavorite(long memberId);

	@Delete("/idolgroups/{groupId}/favorite/")
	Response deleteIdolGroupFavorite(long groupId);

	@Delete("/idolmembers/{memberId}/favorite/")
	Response deleteIdolMemberFavorite(long memberId);
}
