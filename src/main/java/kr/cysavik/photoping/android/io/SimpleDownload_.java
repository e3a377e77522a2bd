/*
 * Supplies SimpleDownload's context and runs its image preloading and fetch on BackgroundExecutor.
 * The public download overloads therefore return at once, and their listeners are called from a
 * worker thread.
 */
package kr.cysavik.photoping.android.io;

import android.content.Context;

import java.util.List;

import kr.cysavik.photoping.android.model.ItemHot;

import org.androidannotations.api.BackgroundExecutor;

public final class SimpleDownload_
    extends SimpleDownload
{

    private Context context_;

    private SimpleDownload_(Context context) {
        context_ = context;
        init_();
    }

    public static SimpleDownload_ getInstance_(Context context) {
        // Every call builds a separate instance bound to the given context.
        return new SimpleDownload_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Later connectivity checks use the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void download(final List<ItemHot> itemHots, final OnDownloadListener listener) {
        // Any throwable, including one thrown by a listener, goes to the default
        // uncaught-exception handler rather than back to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SimpleDownload_.super.download(itemHots, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void fetch(final String url, final String filename, final boolean isPublic, final SimpleDownload.Result result) {
        // Queued like the preload, so every download overload returns before the connection opens.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SimpleDownload_.super.fetch(url, filename, isPublic, result);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
