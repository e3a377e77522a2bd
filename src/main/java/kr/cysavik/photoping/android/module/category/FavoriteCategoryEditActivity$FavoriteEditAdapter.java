/*
 * List adapter that shows Idol items in one of two row styles, chosen by activity.type. Each row
 * shows a profile image, a name and a birthday-alarm toggle button. Tapping the button reads the
 * current state from activity.receiveBirthdayAlarm and swaps the icon. It then writes the new
 * flag, through setFavoriteIdolBirthdayAlarm, into the matching entries of the activity's
 * favoriteIdolGroupStats or favoriteIdolMemberStats list.
 */
package kr.cysavik.photoping.android.module.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Iterator;

import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.UserIdolGroupStat;
import kr.cysavik.photoping.android.model.UserIdolMemberStat;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

class FavoriteCategoryEditActivity$FavoriteEditAdapter
    extends GenericBaseAdapter<Idol>
{

    /**
     * Owning activity. The adapter reads its type, its alarm checks and its stat lists, and writes
     * alarm flags back into those lists.
     */
    final FavoriteCategoryEditActivity activity;

    public FavoriteCategoryEditActivity$FavoriteEditAdapter(FavoriteCategoryEditActivity activity, LayoutInflater layoutinflater)
    {
        super(layoutinflater);
        this.activity = activity;
    }

    public int getCount()
    {
        return getList().size();
    }

    public Idol getItem(int position)
    {
        return getList().get(position);
    }

    /**
     * The row id is the Idol's own id rather than its position.
     */
    public long getItemId(int i)
    {
        return getItem(i).getId();
    }

    public int getViewTypeCount()
    {
        return 2;
    }

    /**
     * Every position returns the same value, the activity's type, so all rows share one style at a
     * time. A view type count of 2 covers the values 0 and 1.
     */
    public int getItemViewType(int position)
    {
        return activity.type;
    }

    public View getView(int position, View convertView, ViewGroup viewgroup)
    {
        View view = null;
        int i = getItemViewType(position);
        // A type other than 0 or 1 matches no case, so getView returns null.
        switch (i)
        {
        case 0:
            view = getFavoriteIdolGroupView(position, convertView, viewgroup);
            break;

        case 1:
            view = getFavoriteIdolMemberView(position, convertView, viewgroup);
            break;
        }
        return view;
    }

    private View getFavoriteIdolGroupView(int position, View convertView, ViewGroup parent)
    {
        // Inflates a new row only when no recycled view is passed in. Otherwise the given view is
        // rebound.
        if(convertView == null)
            convertView = inflater.inflate(0x7f030032, parent, false);
        final Idol item = getItem(position);
        TextView nameTextView = (TextView)convertView.findViewById(0x7f0b012c);
        OptimalResolutionImageView imageView = (OptimalResolutionImageView)convertView.findViewById(0x7f0b012b);
        final ImageButton birthdayImageButton = (ImageButton)convertView.findViewById(0x7f0b0155);
        // Clearing the drawable when there is no profile image stops a recycled row from showing
        // the previous item's picture.
        if(item.getProfileImage() != null)
            imageView.display(item.getProfileImage(), 60, 60);
        else
            imageView.setImageDrawable(null);
        nameTextView.setText(item.getName());
        // Hidden first, so a recycled row that showed the button does not keep it when this item
        // cannot receive the alarm.
        birthdayImageButton.setVisibility(View.GONE);
        if(activity.isReceivableBirthdayAlarm(item))
        {
            birthdayImageButton.setVisibility(View.VISIBLE);
            if(activity.receiveBirthdayAlarm(item.getId()))
                birthdayImageButton.setImageResource(0x7f0200a5);
            else
                birthdayImageButton.setImageResource(0x7f0200a4);
            birthdayImageButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    // The state is re-read at click time rather than captured at bind time, so the
                    // toggle flips from the current value. For example, if it returns true, the
                    // icon switches and false is stored.
                    if (activity.receiveBirthdayAlarm(item.getId())) {
                        birthdayImageButton.setImageResource(0x7f0200a4);
                        setFavoriteIdolBirthdayAlarm(item.getId(), false);
                    } else {
                        birthdayImageButton.setImageResource(0x7f0200a5);
                        setFavoriteIdolBirthdayAlarm(item.getId(), true);
                    }
                }

            });
        }
        return convertView;
    }

    private View getFavoriteIdolMemberView(int position, View convertView, ViewGroup viewgroup)
    {
        if (convertView == null) {
                convertView = inflater.inflate(0x7f030032, viewgroup, false);
            }
        final Idol member = getItem(position);
        TextView nameTextView = (TextView)convertView.findViewById(0x7f0b012c);
        OptimalResolutionImageView imageView = (OptimalResolutionImageView)convertView.findViewById(0x7f0b012b);
        final ImageButton birthdayImageButton = (ImageButton)convertView.findViewById(0x7f0b0155);
        if(member.getProfileImage() != null)
            imageView.display(member.getProfileImage(), 60, 60);
        else
            imageView.setImageDrawable(null);
        nameTextView.setText(member.getName());
        // Unlike the other row style, this row never checks isReceivableBirthdayAlarm and never
        // changes the button's visibility.
        if(activity.receiveBirthdayAlarm(member.getId()))
            birthdayImageButton.setImageResource(0x7f0200a5);
        else
            birthdayImageButton.setImageResource(0x7f0200a4);
        birthdayImageButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                if (activity.receiveBirthdayAlarm(member.getId())) {
                    birthdayImageButton.setImageResource(0x7f0200a4);
                    setFavoriteIdolBirthdayAlarm(member.getId(), false);
                } else {
                    birthdayImageButton.setImageResource(0x7f0200a5);
                    setFavoriteIdolBirthdayAlarm(member.getId(), true);
                }
            }

        });
        return convertView;
    }

    final void setFavoriteIdolBirthdayAlarm(long idolId, boolean receiveAlarm)
    {
        UserIdolGroupStat userIdolGroupStat;
        UserIdolMemberStat userIdolMemberStat;
        // Type 0 updates group stats matched by group id, and any other type updates member stats
        // matched by member id. Every matching entry is updated, and an id with no entry changes
        // nothing.
        if (activity.type == 0) {
            for (Iterator i = activity.favoriteIdolGroupStats.iterator(); i.hasNext(); ) {
                userIdolGroupStat = (UserIdolGroupStat) i.next();
                if (userIdolGroupStat.getGroupId() == idolId) {
                    userIdolGroupStat.setReceiveBirthdayAlarm(receiveAlarm);
                }
            }
        } else {
            for (Iterator i = activity.favoriteIdolMemberStats.iterator(); i.hasNext(); ) {
                userIdolMemberStat = (UserIdolMemberStat) i.next();
                if (userIdolMemberStat.getMemberId() == idolId) {
                    userIdolMemberStat.setReceiveBirthdayAlarm(receiveAlarm);
                }
            }
        }
    }

    protected View getFooterView()
    {
        return null;
    }
}
