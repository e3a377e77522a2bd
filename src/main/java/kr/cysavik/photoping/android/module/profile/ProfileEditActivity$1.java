/*
 * Handles a choice in a ProfileEditActivity dialog by its index: 0 flags the default profile image
 * and shows a fixed image resource, 1 takes a camera photo, 2 picks from the album, 3 dismisses
 * the dialog, and any other index does nothing.
 */
package kr.cysavik.photoping.android.module.profile;

import android.content.DialogInterface;

class ProfileEditActivity$1
  implements DialogInterface.OnClickListener
{
  final ProfileEditActivity activity;

  ProfileEditActivity$1(ProfileEditActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    default:
      return;
    case 0:
      this.activity.useDefaultProfileImage = true;
      this.activity.profileEditProfileImageView.setImageResource(2130837793);
      return;
    case 1:
      this.activity.doTakePhotoFromCamera();
      return;
    case 2:
      this.activity.doTakePhotoFromAlbum();
      return;
    case 3:
    }
    dialog.dismiss();
  }
}
