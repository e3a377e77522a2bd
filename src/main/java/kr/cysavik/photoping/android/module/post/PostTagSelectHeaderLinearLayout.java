/*
 * Shows the tags chosen for a post as a wrapped block of buttons, and keeps spaces out of the tag
 * input field. setSelectedTags must be called first, since contains, addTag and removeTag use the
 * list it stores. Each change rebuilds the view through updateTags, which makes one button per
 * named tag and hands the wrappers to populateViews to pack into rows under a width cap taken from
 * the device width. Clicking a tag button removes that tag and redraws the view.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Tag;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_post_tag_selected_header)
public class PostTagSelectHeaderLinearLayout extends LinearLayout {
    @ViewById
    EditText tagEditText;

    @ViewById
    LinearLayout postTagLinearLayout;

    private List<Tag> selectedTags;
    /**
     * This context must be an Activity when addTag refuses a tag, because the error popup call
     * casts it.
     */
    Context context;

    public PostTagSelectHeaderLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Runs after the injected views are bound, so tagEditText is not null here.
     */
    @AfterViews
    void init() {
        tagEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Spaces are swallowed so they never reach the tag text
                if (!event.isShiftPressed()) {
                    if (keyCode == KeyEvent.KEYCODE_SPACE) {
                        // Returning true consumes the key, so a space without Shift is dropped;
                        // with Shift held, the event reaches the field.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Null becomes an empty list, and a non-null list is stored itself rather than copied. An
     * empty list skips the redraw, so earlier buttons stay on screen.
     */
    public void setSelectedTags(List<Tag> selectedTags) {
        if(selectedTags == null) {
            this.selectedTags = new ArrayList<Tag>();
        } else {
            this.selectedTags = selectedTags;
        }

        if(this.selectedTags.size() > 0) {
            updateTags();
        }
    }

    public boolean contains(Tag tag) {
        return selectedTags.contains(tag);
    }

    public boolean addTag(Tag tag) {
        boolean result = true;

        // At most five tags are allowed: with five already selected, a sixth is refused, the error
        // popup shows the limit, and false is returned without a redraw.
        if(selectedTags.size() >= 5) {
            PhotopingUtil.showErrorPopup(context.getString(R.string.post_error_message_too_many_tags, 5), ((Activity)context));
            result = false;
        } else {
            selectedTags.add(tag);
            updateTags();
        }

        return result;
    }

    public void removeTag(Tag tag) {
        selectedTags.remove(tag);
        updateTags();
    }

    /**
     * The cast works only while the stored list is an ArrayList; a caller-supplied list of another
     * List type throws ClassCastException here.
     */
    public ArrayList<Tag> getSelectedTags() {
        return (ArrayList<Tag>) selectedTags;
    }

    /**
     * AndroidAnnotations runs the rebuild on the UI thread, whichever thread changed the list.
     */
    @UiThread
    void updateTags() {
        postTagLinearLayout.removeAllViews();

        // The child count is always zero right after removeAllViews, so this block runs on every
        // call.
        if(postTagLinearLayout.getChildCount() <= 0) {
            LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.view_nameplate_diameter));
            LinearLayout.LayoutParams relativeLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            int buttonMarginRight = getResources().getDimensionPixelSize(R.dimen.activity_main_margin_5);
            int buttonInnerPadding = getResources().getDimensionPixelSize(R.dimen.view_selected_member_button_left_padding);

            List<RelativeLayout> postTagsLayout = new ArrayList<RelativeLayout>();

            for (int i = 0; i < selectedTags.size(); i++) {
                Tag tag = selectedTags.get(i);
                String tagName = tag.getName();
                // Tags with a null or empty name get no button, but they stay in the selected
                // list.
                if (!TextUtils.isEmpty(tagName)) {
                    RelativeLayout innerLayout = new RelativeLayout(getContext());
                    innerLayout.setLayoutParams(relativeLayoutParam);

                    Button button = new Button(getContext());
                    button.setBackgroundResource(R.drawable.nameplate_black);
                    button.setText(tagName);
                    button.setTag(tag);
                    button.setGravity(Gravity.CENTER_VERTICAL);
                    button.setTextColor(getResources().getColor(R.color.main_font_color_white));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
                    button.setInputType(InputType.TYPE_CLASS_TEXT);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag stored on the button selects the entry to remove; it is
                            // removed from the shared list, so getSelectedTags reflects the
                            // change.
                            selectedTags.remove(v.getTag());
                            updateTags();
                        }
                    });
                    button.setLayoutParams(buttonLayoutParam);
                    button.setPadding(buttonInnerPadding, 0, buttonMarginRight, 0);

                    innerLayout.addView(button);
                    postTagsLayout.add(innerLayout);
                }
            }
            populateViews(postTagLinearLayout, postTagsLayout, getContext());
        }
    }

    // Lays the tag views out in horizontal rows, starting a new row when the width limit is reached
    private void populateViews (LinearLayout linearLayoutVertical, List<RelativeLayout> views, Context context) {
        linearLayoutVertical.removeAllViews();
        LinearLayout tempLayoutHorizontal = null;
        LinearLayout.LayoutParams linearLayoutHorizontalParams = null;
        // The row cap is the device width minus the view_selected_tag_max_width dimension; for
        // example, 720 px minus 120 px gives 600 px per row.
        int maxWidthPixel = CentralRepository.getDeviceWidth() - getResources().getDimensionPixelSize(R.dimen.view_selected_tag_max_width);
        int totalWidthPixel = 0;

        linearLayoutVertical.setOrientation(LinearLayout.VERTICAL);
        // The first row exists before the loop and is attached to the container only when it fills
        // up or after the last view.
        tempLayoutHorizontal = new LinearLayout(context);
        tempLayoutHorizontal.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tempLayoutHorizontal.setGravity(Gravity.LEFT);
        tempLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < views.size(); i++) {
            RelativeLayout relativeLayout = views.get(i);

            Button button = null;
            int buttonMarginRight = getResources().getDimensionPixelSize(R.dimen.activity_main_margin_5);
            if(relativeLayout.getChildCount() == 1) {
                button = (Button) relativeLayout.getChildAt(0);
                ((RelativeLayout.LayoutParams)button.getLayoutParams()).rightMargin = buttonMarginRight;
            }

            // A 25-character tag is cut to its first 17 characters plus three dots, 20 in all;
            // tags of 20 characters or fewer are left as they are.
            if(button.getText().length() > 20) button.setText(button.getText().subSequence(0, 17)+"...");

            ((RelativeLayout.LayoutParams)button.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            button.measure(0, 0);

            //access views to get allocated the size on the screen (mainly required to get access to width);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(button.getMeasuredWidth() + 0 + buttonMarginRight, getResources().getDimensionPixelSize(R.dimen.view_selected_member_button_left_padding)));
            // The wrapper is sized to the button's unconstrained measured width plus the margin,
            // and its measured width feeds the row total.
            relativeLayout.measure(0, 0);

            // This is null until the first row break. After the break, params are rebuilt here for
            // each view; before it, the last branch builds them, so each view gets params sized to
            // itself.
            if(linearLayoutHorizontalParams != null){
                linearLayoutHorizontalParams = setLayoutParams(relativeLayout);
            }

            totalWidthPixel += relativeLayout.getMeasuredWidth();

            // Reaching the cap closes the current row and starts a new one with this view,
            // resetting the total to this view's width. If the first view reaches the cap by
            // itself, an empty row is attached first.
            if(totalWidthPixel >= maxWidthPixel){
                linearLayoutVertical.addView(tempLayoutHorizontal);

                tempLayoutHorizontal = new LinearLayout(context);
                tempLayoutHorizontal.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                tempLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
                tempLayoutHorizontal.setGravity(Gravity.LEFT);

                linearLayoutHorizontalParams = setLayoutParams(relativeLayout);
                tempLayoutHorizontal.addView(relativeLayout, linearLayoutHorizontalParams);
                totalWidthPixel = relativeLayout.getMeasuredWidth();
            }else if(linearLayoutHorizontalParams != null){
                tempLayoutHorizontal.addView(relativeLayout, linearLayoutHorizontalParams);
            }else{
                tempLayoutHorizontal.addView(relativeLayout, setLayoutParams(relativeLayout));
            }

        }
        // Attaches the last row, which is empty when there are no tags.
        linearLayoutVertical.addView(tempLayoutHorizontal);
    }

    /**
     * Fixes each wrapper to its measured size and adds a top margin read from a dimension
     * resource.
     */
    private LinearLayout.LayoutParams setLayoutParams(RelativeLayout relativeLayout){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());
        params.setMargins(0, getResources().getDimensionPixelSize(2131165231), 0, 0);
        return params;
    }
}
