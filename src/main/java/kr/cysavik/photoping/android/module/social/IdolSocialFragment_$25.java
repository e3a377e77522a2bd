/*
 * Background task that sends a comment report off the main thread, passing both the social id and
 * the comment id captured at construction to the base class.
 */
package kr.cysavik.photoping.android.module.social;

import org.androidannotations.api.BackgroundExecutor;

class IdolSocialFragment_$25 extends BackgroundExecutor.Task
{

    final IdolSocialFragment_ fragment;
    private final long socialId;
    private final long commentId;

    IdolSocialFragment_$25(IdolSocialFragment_ owner, String id, int delay, String serial, long socialId, long commentId)
    {
        super(id, delay, serial);
        fragment = owner;
        this.socialId = socialId;
        this.commentId = commentId;
    }

    public void execute()
    {
        try
        {
            fragment.super$requestPostSocialCommentReport(socialId, commentId);
        }
        catch (Throwable throwable)
        {
            // Errors go to the default uncaught handler, so a failed report request is reported,
            // not silently discarded by the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
