/*
 * Declares the chat, talk, like, report and block endpoints of one REST service. The @Rest
 * settings fix the root URL, the form and Gson message converters and two request interceptors.
 * ChatAndMessageRestClient_ implements each method with the HTTP verb and path shown. Extending
 * RestClientErrorHandling lets callers set a handler that changes how failures reach them.
 */
package kr.cysavik.photoping.android.module.chatnote;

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

/**
 * Each path below is appended to this root; the interceptors are added in the listed order.
 */
@Rest(rootUrl = "https://www.service.example/girlidol", converters = {
        ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class }, interceptors = {
        NextRequestKeyInterceptor.class, AuthenticateInterceptor.class })
public interface ChatAndMessageRestClient extends RestClientErrorHandling {



	// Sends the map as the request body and returns nothing, so the caller gets neither status nor
	// body.
	@Post("/talks/")
	public void postTalk(MultiValueMap<String, Object> param);
	
	// The two report calls return only the status and headers; the body is read as Void.
	@Post("/talks/{talkId}/report/")
	public ResponseEntity<Void> postTalkReport(long talkId);
	
	@Post("/users/{targetUserId}/report/")
	public ResponseEntity<Void> postUserReport(long targetUserId);
	
	@Get("/talks/?contentid={contentId}")
	public Response getTalks(long contentId);
	
	// The whole string fills one placeholder, so the caller must already have joined the ids.
	@Get("/talks/likes/?targetids={targetIds}")
	public Response checkTalkLikes(String targetIds);
	
	@Post("/talks/{talkId}/like/")
	public Response postTalkLike(long talkId);
	
	@Get("/users/{targetUserId}/chats/")
	public Response getChats(long targetUserId);
	
	// Same path as getChats and deleteChats; the verb alone picks the operation.
	@Post("/users/{targetUserId}/chats/")
	public Response postChat(long targetUserId, MultiValueMap<String, Object> param);
	
	@Post("/users/{targetUserId}/blockchat/")
	public Response postBlockChat(long targetUserId);
	
	@Get("/me/chatlist/")
	public Response getChatList();
	
	@Delete("/talks/{talkId}/")
	public Response deleteTalk(long talkId);
	
	@Delete("/users/{targetUserId}/blockchat/")
	public Response deleteBlockChat(long targetUserId);
	
	@Delete("/talks/{talkId}/like/")
	public Response deleteTalkLike(long talkId);
	
	@Delete("/users/{targetUserId}/chats/")
	public Response deleteChats(long targetUserId);

}
