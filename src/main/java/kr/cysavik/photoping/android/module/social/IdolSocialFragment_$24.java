/*
 * Wraps one call to the superclass's list reload so it runs on an executor thread. Id, delay and
 * serial go unchanged to BackgroundExecutor.Task, which decides when and in what order execute()
 * runs.
 */
package kr.cysavik.photoping.android.module.social;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that reloads the post and its comments.
 */
class IdolSocialFragment_$24 extends BackgroundExecutor.Task
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$24(IdolSocialFragment_ owner, String id, int delay, String serial)
    {
        super(id, delay, serial);
        fragment = owner;
    }

    public void execute()
    {
        try
        {
            fragment.super$requestGetListData();
        }
        catch (Throwable throwable)
        {
            // Hands any failure to the default uncaught-exception handler, as an uncaught crash on
            // this thread would be handled.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
