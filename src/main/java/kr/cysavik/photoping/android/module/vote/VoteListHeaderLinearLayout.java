/*
 * Header view for the vote list, inflated from layout_vote_header. After its views are bound, it
 * picks the title image by language: Korean or Japanese from the shared displayLanguage value,
 * Chinese from the device locale check, and English otherwise.
 */
package kr.cysavik.photoping.android.module.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_vote_header)
public class VoteListHeaderLinearLayout extends LinearLayout {
	public VoteListHeaderLinearLayout(Context context) {
		super(context);
	}

	public VoteListHeaderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoteListHeaderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@ViewById
	ImageView voteTitleImageView;

	@AfterViews
	void init() {
		// Order matters: "ko" or "ja" wins even on a Chinese locale. Calling equals on the literal
		// means a null displayLanguage falls through to the locale check instead of throwing.
		if ("ko".equals(CentralRepository.displayLanguage)) {
			voteTitleImageView.setImageResource(R.drawable.fog_title_ko2);
		} else if ("ja".equals(CentralRepository.displayLanguage)) {
			voteTitleImageView.setImageResource(R.drawable.fog_title_ja2);
		} else if (PhotopingUtil.isLocaleChina()) {
			voteTitleImageView.setImageResource(R.drawable.fog_title_zh2);
		} else {
			voteTitleImageView.setImageResource(R.drawable.fog_title_en2);
		}
	}
}
