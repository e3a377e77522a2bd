/*
 * Second-hop Runnable: it reaches the fragment through its parent Runnable and shows the
 * post-comment-complete popup through the base class.
 */
package kr.cysavik.photoping.android.module.social;

class IdolSocialFragment_$4$1
    implements Runnable
{

    final IdolSocialFragment_$4 parent;

    IdolSocialFragment_$4$1(IdolSocialFragment_$4 parent)
    {
        this.parent = parent;
    }

    public void run()
    {
        parent.fragment.super$showPostCommentCompletePopup();
    }
}
