/*
 * Cues a YouTube video in this player fragment, initialising the player on first use. play stores
 * the video id before initialising, so onInitializationSuccess can cue it once the player arrives;
 * later calls cue it directly on the kept player. The fullscreen callback publishes the player in
 * a static repository field only while fullscreen is on.
 */
package kr.cysavik.photoping.android.widget;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.EFragment;

/**
 * 유튜브 주소의 영상을 보여주는 플레이어 프래그먼트. 전체 화면인 동안 CentralRepository.youtubePlayer 에 플레이어를 걸어둠.
 */
@EFragment
public class YoutubeFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener {

	static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

	String videoId;
	YouTubePlayer player;

	/**
	 * watch?v=, youtu.be/, embed/ 형태의 주소에서 영상 id 를 뽑아 재생 준비.
	 */
	public void play(String url) {
		videoId = PhotopingUtil.getLastMatch("(?:v=|youtu\\.be/|embed/)([\\w-]{11})", url);
		if (player != null) {
			player.cueVideo(videoId);
		} else {
			initialize(DEVELOPER_KEY, this);
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		this.player = player;
		player.setOnFullscreenListener(this);
		// A restored player keeps its own state, so the stored id is cued only on a fresh start.
		if (!wasRestored && videoId != null) {
			player.cueVideo(videoId);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		GZLog.e("youtube initialize failed : " + result);
	}

	@Override
	public void onFullscreen(boolean fullscreen) {
		CentralRepository.youtubePlayer = fullscreen ? player : null;
	}
}
