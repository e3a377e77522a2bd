/*
 * Background task that runs the base class's like-comment request off the main thread for the
 * Comment captured when the task was built.
 */
package kr.cysavik.photoping.android.module.social;

import kr.cysavik.photoping.android.model.Comment;

import org.androidannotations.api.BackgroundExecutor;

class IdolSocialFragment_$19 extends BackgroundExecutor.Task
{

    final IdolSocialFragment_ fragment;
    private final Comment comment;

    IdolSocialFragment_$19(IdolSocialFragment_ owner, String id, int delay, String serial, Comment comment)
    {
        super(id, delay, serial);
        fragment = owner;
        this.comment = comment;
    }

    public void execute()
    {
        try
        {
            fragment.super$requestLikeComment(comment);
        }
        catch (Throwable throwable)
        {
            // A throwable is handed to the default uncaught handler, so it is reported the way an
            // uncaught error is, instead of vanishing inside the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
