/*
 * Click handler for one row's follow button that keeps the adapter and row position. It sends a
 * logged-out user to the login popup. Otherwise it calls the outer fragment's requestUnFollow or
 * requestFollow, based on the button's tag.
 */
package kr.cysavik.photoping.android.module.profile;

import android.view.View;
import android.widget.ImageButton;

import kr.cysavik.photoping.android.model.FollowUser;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;

class FollowListFragment$FollowListAdapter$1
  implements View.OnClickListener
{

  final FollowListAdapter adapter;
  private final int position;

  FollowListFragment$FollowListAdapter$1(FollowListAdapter followlistadapter, int p) {
    adapter = followlistadapter;
    position = p;
  }

  @Override
  public void onClick(View view) {
    if(adapter.centralRepository.isLoggedIn())
    {
      // The row is looked up at click time, so it reflects the list contents then, not when the
      // listener was made.
      FollowUser followUser = adapter.getItem(position);
      // The button's tag holds the drawable currently shown, i.e. the current follow state
      if((Integer)view.getTag() == 2130837568)
      {
        adapter.outer.requestUnFollow(followUser, (ImageButton) view);
      }
      else if((Integer)view.getTag() == 2130837567)
      {
        adapter.outer.requestFollow(followUser, (ImageButton) view);
      }
    }
    else
    {
      LoginPopupActivity_.intent(adapter.getActivity()).start();
    }
  }
}
