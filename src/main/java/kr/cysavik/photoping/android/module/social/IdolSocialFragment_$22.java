/*
 * Background task that runs the base class's comment check off the main thread; it holds no data
 * besides the owning fragment.
 */
package kr.cysavik.photoping.android.module.social;

import org.androidannotations.api.BackgroundExecutor;

class IdolSocialFragment_$22 extends BackgroundExecutor.Task
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$22(IdolSocialFragment_ owner, String id, int delay, String serial)
    {
        super(id, delay, serial);
        fragment = owner;
    }

    public void execute()
    {
        try
        {
            fragment.super$requestCheckComment();
        }
        catch (Throwable throwable)
        {
            // Errors go to the default uncaught handler, so a failing check is reported, not
            // swallowed by the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
