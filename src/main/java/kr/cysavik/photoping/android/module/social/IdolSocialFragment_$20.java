/*
 * Background task that runs the base class's delete-comment request for the captured comment id,
 * away from the main thread.
 */
package kr.cysavik.photoping.android.module.social;

import org.androidannotations.api.BackgroundExecutor;

class IdolSocialFragment_$20 extends BackgroundExecutor.Task
{

    final IdolSocialFragment_ fragment;
    private final long commentId;

    IdolSocialFragment_$20(IdolSocialFragment_ owner, String id, int delay, String serial, long commentId)
    {
        super(id, delay, serial);
        fragment = owner;
        this.commentId = commentId;
    }

    public void execute()
    {
        try
        {
            fragment.super$requestDeleteComment(commentId);
        }
        catch (Throwable throwable)
        {
            // Failures go to the default uncaught handler, so an error in the delete request is
            // reported, not silently dropped by the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
