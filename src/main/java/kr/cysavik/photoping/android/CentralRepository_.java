/*
 * Keeps one shared CentralRepository_ for the whole process, built on first request and given the
 * app's PhotopingApplication_ instance.
 */
package kr.cysavik.photoping.android;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CentralRepository_
    extends CentralRepository
{

    private Context context_;
    private static CentralRepository_ instance_;

    private CentralRepository_(Context context) {
        context_ = context;
    }

    public static CentralRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            // The global view-change notifier is nulled while the instance is built, then the
            // previous one is put back, so any screen's notifier is left as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holds the application context rather than the caller's, since the static instance
            // outlives any one screen.
            instance_ = new CentralRepository_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        application = PhotopingApplication_.getInstance();
    }

}
