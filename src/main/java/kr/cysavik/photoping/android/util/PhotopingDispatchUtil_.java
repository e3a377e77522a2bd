/*
 * Singleton subclass of PhotopingDispatchUtil that supplies the threading behind its annotated
 * methods. getInstance_ builds one instance on the application context and creates the REST
 * clients. requestItem and requestSocial rerun the parent's bodies through BackgroundExecutor, and
 * showItem and showSocial repost them to a main-looper Handler.
 */
package kr.cysavik.photoping.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.media.IdolMediaRestClient_;
import kr.cysavik.photoping.android.module.social.SocialRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotopingDispatchUtil_
    extends PhotopingDispatchUtil
{

    private Context context_;
    private static PhotopingDispatchUtil_ instance_;
    /**
     * Bound to the main looper when the object is built, so posts made from worker threads run on
     * the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private PhotopingDispatchUtil_(Context context) {
        context_ = context;
    }

    public static PhotopingDispatchUtil_ getInstance_(Context context) {
        if (instance_ == null) {
            // No notifier is current while the singleton is built, and the previous one is
            // restored after, so construction registers nothing with a view being set up at that
            // moment.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, so the singleton holds no Activity for its
            // lifetime.
            instance_ = new PhotopingDispatchUtil_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Fills the parent's REST client fields; init_ runs once, right after the only
        // construction.
        idolMediaRestClient = new IdolMediaRestClient_();
        socialRestClient = new SocialRestClient_();
    }

    @Override
    public void showItem(final FragmentStackManager fragmentStackManager, final Response response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PhotopingDispatchUtil_.super.showItem(fragmentStackManager, response);
            }

        }
        );
    }

    @Override
    public void showSocial(final FragmentStackManager fragmentStackManager, final Response response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PhotopingDispatchUtil_.super.showSocial(fragmentStackManager, response);
            }

        }
        );
    }

    @Override
    public void requestItem(final FragmentStackManager fragmentStackManager, final long itemId) {
        // Runs the parent's requestItem on an executor thread with no delay; its call to showItem
        // then lands in the override above and returns to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PhotopingDispatchUtil_.super.requestItem(fragmentStackManager, itemId);
                } catch (Throwable e) {
                    // Anything the body throws, errors included, goes to the default uncaught
                    // exception handler, so a failure is reported instead of vanishing inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestSocial(final FragmentStackManager fragmentStackManager, final long socialId) {
        // Same routing as requestItem, for a social id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PhotopingDispatchUtil_.super.requestSocial(fragmentStackManager, socialId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
