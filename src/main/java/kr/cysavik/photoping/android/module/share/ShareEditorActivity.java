/*
 * Shows an editor where the user revises a prefilled message about an Item or a Social before
 * posting it, titled and iconed for Facebook or Twitter according to serviceProviderId. The three
 * fields marked @Extra are filled from the launching intent, afterInject turns them into a name
 * and web URL before any view exists, and init then fills the views and wires both buttons. For
 * Twitter, onClick posts the edited text, and when the Twitter wrapper is not enabled it
 * authenticates first and then repeats the same click.
 */
package kr.cysavik.photoping.android.module.share;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.sns.GZSns;
import kr.cysavik.photoping.android.sns.IGZSnsAuthListener;
import kr.cysavik.photoping.android.sns.IGZSnsSendPostListener;
import kr.cysavik.photoping.android.util.PhotopingSnsUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_share_editor)
public class ShareEditorActivity extends Activity implements OnClickListener {

	/**
	 * Twitter text is the name, a space, the web URL and a trailing space, so name "Cafe" and URL
	 * "u" give "Cafe u " with room to keep typing.
	 */
	private static final String TWITTER_EDITOR_FORMAT = "%s %s ";
	/**
	 * The Facebook prefill carries only the name plus a trailing space; the URL is left out.
	 */
	private static final String FACEBOOK_EDITOR_FORMAT = "%s ";

	@Extra
	Item item;

	@Extra
	int serviceProviderId;

	@Extra
	Social social;

	@ViewById
	EditText shareEditorEditText;

	@ViewById
	TextView shareEditorTitleTextView;

	@ViewById
	ImageView shareEditorIconImageView;

	private String shareName;

	private String shareWebUrl;

	@AfterInject
	void afterInject() {
		// Item wins when both extras are present; with neither, both strings stay null and
		// String.format later renders each as "null".
		if (item != null) {
			shareName = item.getName();
			shareWebUrl = item.getWebUrl();
		} else if (social != null) {
			shareName = social.getTitle();
			shareWebUrl = social.getOriginalUrl();
		}

	}

	@AfterViews
	void init() {
		// The id is matched against navigation drawer item ids; any other value, including the
		// default 0, leaves the views at their layout defaults and does not raise the keyboard.
		switch (serviceProviderId) {
		case R.id.navigation_drawer_listitem_share_title_facebook:
			shareEditorIconImageView.setImageResource(R.drawable.ic_share_actionbar_sns_fb);
			shareEditorTitleTextView.setText(R.string.share_editor_facebook);
			shareEditorEditText.setText(String.format(FACEBOOK_EDITOR_FORMAT, shareName));
			shareEditorEditText.setHint(R.string.share_editor_facebook_contents);
			// Moving the cursor to the end lets the user append to the prefilled text instead of
			// typing before it.
			shareEditorEditText.setSelection(shareEditorEditText.length());
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			break;
		case R.id.navigation_drawer_listitem_share_title_twitter:
			shareEditorIconImageView.setImageResource(R.drawable.ic_share_actionbar_sns_tw);
			shareEditorTitleTextView.setText(R.string.share_editor_twitter);
			shareEditorEditText.setText(String.format(TWITTER_EDITOR_FORMAT, shareName, shareWebUrl));
			shareEditorEditText.setHint(R.string.share_editor_facebook_contents_tw);
			shareEditorEditText.setSelection(shareEditorEditText.length());
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			break;
		default:
			break;
		}

		// These buttons are looked up here rather than bound like the fields above, so this relies
		// on init running after the layout is set.
		Button shareEditorCloseButton = (Button) findViewById(R.id.share_editor_close_button);
		Button shareEditorSendButton = (Button) findViewById(R.id.share_editor_share_button);
		shareEditorCloseButton.setOnClickListener(this);
		shareEditorSendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Closing also reports RESULT_OK, so a caller cannot tell a close from a successful post
		// by the result code alone.
		if (v.getId() == R.id.share_editor_close_button) {
			setResult(RESULT_OK);
			finish();
		} else {
			// The text is read on each click, so a retry after login sends whatever the field
			// holds at that moment.
			String contents = shareEditorEditText.getText().toString();
			switch (serviceProviderId) {
			case R.id.navigation_drawer_listitem_share_title_facebook:
				break;
			case R.id.navigation_drawer_listitem_share_title_twitter:
				GZSns twitterSns = PhotopingSnsUtil.getTwitter(this);
				// When the wrapper is not enabled, the post is skipped and authentication starts
				// instead.
				if (twitterSns.isEnabled()) {
					twitterSns.sendPost(contents, new IGZSnsSendPostListener() {

						@Override
						public void onSnsSendPostSuccess() {
							// Only success closes the editor; on error or cancel it stays open
							// with the text intact.
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void onSnsSendPostError() {
						}

						@Override
						public void onSnsSendPostCancel() {
						}
					});
				} else {
					// After logging in, retry the send with the same button
					twitterSns.doAuthenticate(ShareEditorActivity.this, new IGZSnsAuthListener() {

						@Override
						public void onSnsReAuthSuccess() {
							// Re-running onClick with the same view re-reads the text and checks
							// isEnabled again before posting.
							onClick(v);
						}

						@Override
						public void onSnsReAuthError(String errorMessage) {
						}

						@Override
						public void onSnsReAuthCanceled() {
						}

						@Override
						public void onSnsAuthSuccess() {
							onClick(v);
						}

						@Override
						public void onSnsAuthError() {
						}

						@Override
						public void onSnsAuthCancel() {
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}

}
