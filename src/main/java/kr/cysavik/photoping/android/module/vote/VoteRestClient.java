/*
 * Declares the vote REST endpoints under one root URL: listing votes by count, creating, updating
 * and deleting a vote, and adding, removing and reading a like. Requests pass through the
 * next-request-key and authentication interceptors, and bodies go through the form and Gson
 * converters. RestClientErrorHandling lets callers install a handler that receives client
 * exceptions instead of having them thrown.
 */
package kr.cysavik.photoping.android.module.vote;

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

@Rest(rootUrl = "http://www.app-server.example/girlidol", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface VoteRestClient extends RestClientErrorHandling {
	// count is filled into the query string as a template variable.
	@Get("/idolgroups/votes/?count={count}")
	Response getVotes(int count);

	@Post("/idolgroups/")
	Response postVote(MultiValueMap<String, Object> requestBody);
	
	@Put("/idolgroups/{groupId}/")
	Response putVote(long groupId, MultiValueMap<String, Object> requestBody);
	
	// Unlike the other calls, deleting a vote returns no body.
	@Delete("/idolgroups/{groupId}/")
	void deleteVote(long groupId);
	
	@Post("/idolgroups/{voteId}/like/")
	Response postLike(long voteId);
	
	@Delete("/idolgroups/{voteId}/like/")
	Response deleteLike(long voteId);
	
	@Get("/idolgroups/{voteId}/like/")
	Response getLike(long voteId);
}
