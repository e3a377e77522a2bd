/*
 * Background task that runs the base class's post-comment request off the main thread; the data to
 * post comes from the fragment itself.
 */
package kr.cysavik.photoping.android.module.social;

import org.androidannotations.api.BackgroundExecutor;

class IdolSocialFragment_$23 extends BackgroundExecutor.Task
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$23(IdolSocialFragment_ owner, String id, int delay, String serial)
    {
        super(id, delay, serial);
        fragment = owner;
    }

    public void execute()
    {
        try
        {
            fragment.super$requestPostComment();
        }
        catch (Throwable throwable)
        {
            // Failures are forwarded to the default uncaught handler, so an error in posting is
            // reported, not lost in the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
