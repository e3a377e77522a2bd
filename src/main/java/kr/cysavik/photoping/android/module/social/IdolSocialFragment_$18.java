/*
 * Hands the listener to the superclass's e-mail check on an executor thread. The task keeps the
 * fragment and listener it was built with, and the executor runs execute() later, after the delay
 * or queue that the id, delay and serial choose.
 */
package kr.cysavik.photoping.android.module.social;

import kr.cysavik.photoping.android.module.BaseFragment;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that checks the login and e-mail state before running the listener.
 */
class IdolSocialFragment_$18 extends BackgroundExecutor.Task
{

    final IdolSocialFragment_ fragment;
    private final BaseFragment.ExecuteListener listener;

    IdolSocialFragment_$18(IdolSocialFragment_ owner, String id, int delay, String serial, BaseFragment.ExecuteListener listener)
    {
        super(id, delay, serial);
        fragment = owner;
        this.listener = listener;
    }

    public void execute()
    {
        try
        {
            fragment.super$requestCheckEmailVerified(listener);
        }
        catch (Throwable throwable)
        {
            // Passing the throwable to the default uncaught-exception handler means a failure on
            // the executor's thread is reported like any other uncaught crash and not dropped
            // silently.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
