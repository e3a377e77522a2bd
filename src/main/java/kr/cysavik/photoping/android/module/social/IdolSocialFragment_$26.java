/*
 * Wraps one call to the superclass's comment-like check so it runs off the main thread. The
 * fragment reference is fixed at construction, and execute() is the only place it is used.
 */
package kr.cysavik.photoping.android.module.social;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that loads which comments the user likes.
 */
class IdolSocialFragment_$26 extends BackgroundExecutor.Task
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$26(IdolSocialFragment_ owner, String id, int delay, String serial)
    {
        super(id, delay, serial);
        fragment = owner;
    }

    public void execute()
    {
        try
        {
            fragment.super$requestCheckCommentLikes();
        }
        catch (Throwable throwable)
        {
            // Hands any failure to the default uncaught-exception handler, so a background failure
            // is reported and not lost.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
