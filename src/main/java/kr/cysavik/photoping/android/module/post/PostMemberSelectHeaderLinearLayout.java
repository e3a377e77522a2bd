/*
 * Shows the currently selected idol members as a wrapped block of nameplate buttons.
 * setSelectedIdolMembers must be called first, because contains, addIdolMember and
 * removeIdolMember all use the list it stores; the add and remove methods change that list and
 * then rebuild the view. updateIdolMemberTag makes one button per named member, each inside its
 * own RelativeLayout. populateViews then measures those wrappers and packs them into horizontal
 * rows under idolMemberTagLinearLayout, starting a new row once the running width reaches a cap
 * taken from the device width.
 */
package kr.cysavik.photoping.android.module.post;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.IdolMember;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_post_member_selected_header)
public class PostMemberSelectHeaderLinearLayout extends LinearLayout {
    /**
     * Holds the caller's list itself rather than a copy, so the caller and this view share one
     * list; it is null until setSelectedIdolMembers runs.
     */
    private List<IdolMember> selectedIdolMembers;

    @ViewById
    LinearLayout idolMemberTagLinearLayout;

    public PostMemberSelectHeaderLinearLayout(Context context) {
        super(context);
    }

    /**
     * A null argument becomes a fresh empty list. The view is rebuilt only for a non-empty list,
     * so passing an empty list leaves any tags already drawn on screen.
     */
    public void setSelectedIdolMembers(List<IdolMember> selectedIdolMembers) {
        if(selectedIdolMembers == null) {
            this.selectedIdolMembers = new ArrayList<IdolMember>();
        } else {
            this.selectedIdolMembers = selectedIdolMembers;
        }

        if(this.selectedIdolMembers.size() > 0) {
            updateIdolMemberTag();
        }
    }

    public boolean contains(IdolMember idolMember) {
        return selectedIdolMembers.contains(idolMember);
    }

    public void addIdolMember(IdolMember idolMember) {
        selectedIdolMembers.add(idolMember);
        updateIdolMemberTag();
    }

    /**
     * List.remove drops only the first equal entry, and the view is redrawn even when nothing was
     * removed.
     */
    public void removeIdolMember(IdolMember idolMember) {
        selectedIdolMembers.remove(idolMember);
        updateIdolMemberTag();
    }

    /**
     * The cast holds only while the stored list is an ArrayList, as it is after a null argument; a
     * caller-supplied list of another List type throws ClassCastException here.
     */
    public ArrayList<IdolMember> getSelectedIdolMembers() {
        return (ArrayList<IdolMember>) selectedIdolMembers;
    }

    /**
     * AndroidAnnotations runs this method on the UI thread, so the view changes happen there even
     * when add or remove is called from another thread.
     */
    @UiThread
    void updateIdolMemberTag() {
        idolMemberTagLinearLayout.removeAllViews();

        // The child count is always zero right after removeAllViews, so this block runs on every
        // call.
        if(idolMemberTagLinearLayout.getChildCount() <= 0) {
            LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.view_nameplate_diameter));
            LinearLayout.LayoutParams relativeLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            int buttonMarginRight = getResources().getDimensionPixelSize(R.dimen.activity_main_margin_5);
            int buttonInnerPadding = getResources().getDimensionPixelSize(R.dimen.view_selected_member_button_left_padding);

            List<RelativeLayout> membersTagLayout = new ArrayList<RelativeLayout>();

            for (int i = 0; i < selectedIdolMembers.size(); i++) {
                IdolMember idolMember = selectedIdolMembers.get(i);
                String idolMemberName = idolMember.getName();
                // Members with a null or empty name get no button, so fewer tags can be drawn than
                // there are list entries.
                if(!TextUtils.isEmpty(idolMemberName)) {
                    RelativeLayout innerLayout = new RelativeLayout(getContext());
                    innerLayout.setLayoutParams(relativeLayoutParam);

                    Button button = new Button(getContext());
                    button.setBackgroundResource(R.drawable.nameplate);
                    button.setText(idolMemberName);
                    button.setTag(idolMember);
                    button.setGravity(Gravity.CENTER_VERTICAL);
                    button.setTextColor(getResources().getColor(R.color.main_font_color_white));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
                    button.setInputType(InputType.TYPE_CLASS_TEXT);
                    button.setLayoutParams(buttonLayoutParam);
                    button.setPadding(buttonInnerPadding, 0, buttonMarginRight, 0);

                    innerLayout.addView(button);
                    membersTagLayout.add(innerLayout);
                }
            }
            populateViews(idolMemberTagLinearLayout, membersTagLayout, getContext());
        }
    }

    // Lays the tag views out in horizontal rows, starting a new row when the width limit is reached
    private void populateViews (LinearLayout linearLayoutVertical, List<RelativeLayout> views, Context context) {
        linearLayoutVertical.removeAllViews();
        LinearLayout tempLayoutHorizontal = null;
        LinearLayout.LayoutParams linearLayoutHorizontalParams = null;
        // Each row is capped at the device width minus the view_selected_tag_max_width dimension;
        // for example, a 720 px screen with a 120 px dimension gives 600 px per row.
        int maxWidthPixel = CentralRepository.getDeviceWidth() - getResources().getDimensionPixelSize(R.dimen.view_selected_tag_max_width);
        int totalWidthPixel = 0;

        linearLayoutVertical.setOrientation(LinearLayout.VERTICAL);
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

            // Labels longer than 20 characters are cut to their first 17 plus three dots, so a
            // 25-character name shows as 20 characters.
            if(button.getText().length() > 20) button.setText(button.getText().subSequence(0, 17)+"...");

            ((RelativeLayout.LayoutParams)button.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // measure(0, 0) passes UNSPECIFIED specs, so the button reports the width its text and
            // padding ask for.
            button.measure(0, 0);

            //access views to get allocated the size on the screen (mainly required to get access to width);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(button.getMeasuredWidth() + 0 + buttonMarginRight, getResources().getDimensionPixelSize(R.dimen.view_selected_member_button_left_padding)));
            relativeLayout.measure(0, 0);

            // This is null until the first row break. Before the break, the last branch builds
            // fresh params for each view; after it, the params are rebuilt here for each view.
            // Either way, every view is added with params sized to its own measurement.
            if(linearLayoutHorizontalParams != null){
                linearLayoutHorizontalParams = setLayoutParams(relativeLayout);
            }

            totalWidthPixel += relativeLayout.getMeasuredWidth();

            // With a 600 px cap and wrappers of 250, 250 and 200 px, the totals run 250, 500 and
            // 700, so the third wrapper opens row two and the total restarts at 200. A first
            // wrapper that reaches the cap by itself leaves an empty row in front of it.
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
        // Attaches the last, partly filled row; with no views, this adds a single empty row.
        linearLayoutVertical.addView(tempLayoutHorizontal);
    }

    private LinearLayout.LayoutParams setLayoutParams(RelativeLayout relativeLayout){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());
        params.setMargins(0, getResources().getDimensionPixelSize(2131165231), 0, 0);
        return params;
    }
}
