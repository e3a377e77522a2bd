/*
 * One picker screen for four choices, selected by type. Star and nameplate are single picks that
 * return at once. Members and tags are multi-picks kept in a header view and returned by done from
 * the action bar. Stars and members come from the local repository, while nameplates and tags come
 * from background REST calls that feed showOptions on the UI thread. options backs the list
 * adapter, and the tag list is filtered again from allTags as the user types in the tag header.
 */
package kr.cysavik.photoping.android.module.post;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.Nameplate;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Tag;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.idol.IdolRestClient;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 포스팅의 스타(1003), 멤버(1004), 네임플레이트(1005), 태그(1006) 선택. The type is the request code
 * PostIdolMediaActivity starts it with; the choice goes back as the result.
 */
@EActivity(R.layout.activity_post_option_select)
public class PostOptionSelectActivity extends BaseFragmentActivity {

    /**
     * Must be one of PostIdolMediaActivity's REQUEST_ codes, 1003 to 1006, because it indexes the
     * title array.
     */
    @Extra
    int type;

    @Extra
    long groupId;

    /**
     * Current selections passed in by the caller. They are only read for the member and tag types,
     * and are copied into the headers so the caller's lists are not changed.
     */
    @Extra
    ArrayList<IdolMember> idolMembers;

    @Extra
    ArrayList<Tag> tags;

    @ViewById
    ListView postOptionListView;

    @RestService
    PostRestClient postRestClient;

    @RestService
    IdolRestClient idolRestClient;

    PostMemberSelectHeaderLinearLayout memberHeader;
    PostTagSelectHeaderLinearLayout tagHeader;
    /**
     * Rows of the list, holding IdolGroup, IdolMember, Nameplate or Tag objects depending on type.
     */
    List<Object> options = new ArrayList<Object>();
    /**
     * Every tag fetched for the group; options holds the filtered subset.
     */
    List<Tag> allTags = new ArrayList<Tag>();
    OptionAdapter adapter = new OptionAdapter();

    @AfterInject
    void afterInject() {
        postRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        idolRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        int[] titles = {R.string.post_select_star_title, R.string.post_select_member_title, R.string.post_select_nameplate_title, R.string.post_select_tag_title};
        if (actionBarFragment != null) {
            // Titles line up with the request codes: type 1005 gives index 2, the nameplate title.
            actionBarFragment.writeMode(getString(titles[type - PostIdolMediaActivity.REQUEST_GROUP]));
            // Only the multi-pick types need a done button, because single picks finish on tap.
            if (type == PostIdolMediaActivity.REQUEST_MEMBER || type == PostIdolMediaActivity.REQUEST_TAG) {
                actionBarFragment.editMode(getString(R.string.post_done_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        done();
                    }
                }, true);
            }
        }
        if (type == PostIdolMediaActivity.REQUEST_GROUP) {
            options.addAll(centralRepository.getIdolGroups());
        } else if (type == PostIdolMediaActivity.REQUEST_MEMBER) {
            memberHeader = PostMemberSelectHeaderLinearLayout_.build(this);
            // The header works on a copy, so the caller's list stays as it was if the user backs
            // out without pressing done.
            memberHeader.setSelectedIdolMembers(new ArrayList<IdolMember>(idolMembers));
            postOptionListView.addHeaderView(memberHeader);
            // Lists the members of the group given by groupId; PostIdolMediaActivity only opens
            // this screen once a star is chosen.
            options.addAll(centralRepository.getIdolMembersByIdolGroup(centralRepository.getIdolGroupById(groupId)));
        } else if (type == PostIdolMediaActivity.REQUEST_NAMEPLATE) {
            requestGetNameplates();
        } else {
            tagHeader = PostTagSelectHeaderLinearLayout_.build(this);
            tagHeader.setSelectedTags(new ArrayList<Tag>(tags));
            // 입력한 글자로 시작하는 태그만 보여준다
            tagHeader.tagEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateOptions();
                }
            });
            postOptionListView.addHeaderView(tagHeader);
            requestGetTags();
        }
        postOptionListView.setAdapter(adapter);
        postOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views take the first list positions, so the position is shifted: with one
                // header, position 3 is options index 2. Clicks on the header itself fall outside
                // the range and are ignored.
                int index = position - postOptionListView.getHeaderViewsCount();
                if (index >= 0 && index < options.size()) {
                    select(options.get(index));
                }
            }
        });
    }

    void select(Object option) {
        if (option instanceof IdolGroup) {
            setResult(RESULT_OK, new Intent().putExtra("idolGroup", (IdolGroup) option));
            finish();
        } else if (option instanceof IdolMember) {
            IdolMember idolMember = (IdolMember) option;
            // Tapping a member toggles it in the header, and the adapter refresh updates its check
            // mark.
            if (memberHeader.contains(idolMember)) {
                memberHeader.removeIdolMember(idolMember);
            } else {
                memberHeader.addIdolMember(idolMember);
            }
            adapter.notifyDataSetChanged();
        } else if (option instanceof Nameplate) {
            Nameplate nameplate = (Nameplate) option;
            setResult(RESULT_OK, new Intent().putExtra("nameplateId", nameplate.getId()).putExtra("nameplateUrl", nameplate.getResource().getUrl()));
            finish();
        } else if (option instanceof Tag && !tagHeader.contains((Tag) option)) {
            tagHeader.addTag((Tag) option);
        }
    }

    void done() {
        Intent data = new Intent();
        if (type == PostIdolMediaActivity.REQUEST_MEMBER) {
            // Every type but member reads the tag header; done is only reachable for the member
            // and tag types.
            data.putParcelableArrayListExtra("idolMembers", memberHeader.getSelectedIdolMembers());
        } else {
            data.putParcelableArrayListExtra("tags", tagHeader.getSelectedTags());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Background
    void requestGetNameplates() {
        Response response = postRestClient.getNameplates();
        if (response != null && response.getNameplates() != null) {
            showOptions(response.getNameplates());
        }
    }

    @Background
    void requestGetTags() {
        // a poll (a group users made, not an idol group) offers its own tags to its entries
        Response response = groupId > 0 && centralRepository.getIdolGroupById(groupId) == null ? idolRestClient.getTagsForVote(groupId) : idolRestClient.getTags(groupId, 0);
        if (response != null && response.getTags() != null) {
            allTags = response.getTags();
            // Passing null makes showOptions filter the tags again instead of appending
            // nameplates.
            showOptions(null);
        }
    }

    @UiThread
    void showOptions(List<Nameplate> nameplates) {
        // A non-null list appends nameplates to the rows, while null runs the tag filter again
        // against the newly fetched allTags.
        if (nameplates != null) {
            options.addAll(nameplates);
            adapter.notifyDataSetChanged();
        } else {
            updateOptions();
        }
    }

    void updateOptions() {
        // Matching is a case-insensitive prefix test on the trimmed text, and an empty box matches
        // every named tag. For example, "Bl" keeps "blue" but not "sky blue".
        String prefix = tagHeader.tagEditText.getText().toString().trim().toLowerCase();
        options.clear();
        for (Tag tag : allTags) {
            if (tag.getName() != null && tag.getName().toLowerCase().startsWith(prefix)) {
                options.add(tag);
            }
        }
        adapter.notifyDataSetChanged();
    }

    class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_post_option, parent, false);
            }
            OptimalResolutionImageView imageView = (OptimalResolutionImageView) convertView.findViewById(R.id.postGroupSelectOptimalResolutionImageView);
            TextView titleTextView = (TextView) convertView.findViewById(R.id.postGroupSelectTitleTextView);
            ImageView checkImageView = (ImageView) convertView.findViewById(R.id.starCheckImageView);
            Object option = options.get(position);
            // Views are recycled, so visibility is reset for each row before the type-specific
            // branch sets it.
            checkImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Idol covers both stars and members. Only members show a check mark, taken from the
            // header's current selection.
            if (option instanceof Idol) {
                Idol idol = (Idol) option;
                titleTextView.setText(idol.getName());
                if (idol.getProfileImage() != null) {
                    imageView.display(idol.getProfileImage().getUrl());
                } else {
                    // INVISIBLE keeps the image's space, so names stay aligned when a profile
                    // image is missing.
                    imageView.setVisibility(View.INVISIBLE);
                }
                if (option instanceof IdolMember) {
                    checkImageView.setVisibility(memberHeader.contains((IdolMember) option) ? View.VISIBLE : View.GONE);
                }
            } else if (option instanceof Nameplate) {
                titleTextView.setText("");
                imageView.display(((Nameplate) option).getResource().getUrl());
            } else {
                // Any other option is a Tag, shown by its name with a hash and no image.
                titleTextView.setText("#" + ((Tag) option).getName());
                imageView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
