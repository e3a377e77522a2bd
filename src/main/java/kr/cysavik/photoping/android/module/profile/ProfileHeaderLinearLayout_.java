/*
 * A final subclass of ProfileHeaderLinearLayout that wires up the header. Each constructor injects
 * the repository and REST clients through init_. Each build method then calls onFinishInflate,
 * which inflates component_profile_header_linear_layout into this layout and fires onViewChanged.
 * onViewChanged binds every view field, connects the click targets to the parent's handlers and
 * calls init() last, so init sees all views while afterInejct, run earlier from init_, sees none.
 * The remaining overrides move parent methods onto a thread: view-changing ones are posted to a
 * main-looper Handler, network ones run on BackgroundExecutor.
 */
package kr.cysavik.photoping.android.module.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.model.UserDetail;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.util.FragmentStackManager;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileHeaderLinearLayout_
    extends ProfileHeaderLinearLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is reached both from a build method and
     * from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Each instance has its own notifier, so only this header's listener hears about its views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public ProfileHeaderLinearLayout_(Context context) {
        super(context);
        init_();
    }

    public ProfileHeaderLinearLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * ProfileFragment.updateView builds the header through this path with the loaded user and
     * detail.
     */
    public ProfileHeaderLinearLayout_(Context context, User user, UserDetail userDetail, Fragment fragment, FragmentStackManager fragmentStackManager) {
        super(context, user, userDetail, fragment, fragmentStackManager);
        init_();
    }

    /**
     * A view created in code is not inflated from XML, so each build method calls onFinishInflate
     * itself to inflate and bind the views.
     */
    public static ProfileHeaderLinearLayout build(Context context) {
        ProfileHeaderLinearLayout_ instance = new ProfileHeaderLinearLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The first call inflates and notifies; later calls only reach super.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.component_profile_header_linear_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in while it registers as a listener and the previous
        // one is restored afterwards, so registration goes only to this header and any outer
        // notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies are set before afterInejct runs, which happens before any view exists.
        centralRepository = CentralRepository_.getInstance_(getContext());
        profileRestClient = new ProfileRestClient_();
        accountRestClient = new AccountRestClient_();
        afterInejct();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProfileHeaderLinearLayout build(Context context, AttributeSet attrs) {
        ProfileHeaderLinearLayout_ instance = new ProfileHeaderLinearLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileHeaderLinearLayout build(Context context, User user, UserDetail userDetail, Fragment fragment, FragmentStackManager fragmentStackManager) {
        ProfileHeaderLinearLayout_ instance = new ProfileHeaderLinearLayout_(context, user, userDetail, fragment, fragmentStackManager);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in the inflated layout; an id missing from the layout leaves its
        // field null.
        megaphoneButton = ((Button) hasViews.findViewById(R.id.megaphoneButton));
        profileMessageNewImageButton = ((ImageView) hasViews.findViewById(R.id.profileMessageNewImageButton));
        profileFollowImageButton = ((ImageButton) hasViews.findViewById(R.id.profileFollowImageButton));
        profileFavoriteStarNextImageButton = ((ImageButton) hasViews.findViewById(R.id.profileFavoriteStarNextImageButton));
        profileFavoriteStarRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.profileFavoriteStarRelativeLayout));
        adminSignRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.adminSignRelativeLayout));
        profileAddStarPhotosLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.profileAddStarPhotosLinearLayout));
        profileFavoriteStarLogoLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.profileFavoriteStarLogoLinearLayout));
        profileFollowingCountTextView = ((TextView) hasViews.findViewById(R.id.profileFollowingCountTextView));
        profileFollowerCountTextView = ((TextView) hasViews.findViewById(R.id.profileFollowerCountTextView));
        profileAddFavoriteStarsTextView = ((TextView) hasViews.findViewById(R.id.profileAddFavoriteStarsTextView));
        profileDescriptionTextView = ((TextView) hasViews.findViewById(R.id.profileDescriptionTextView));
        profileUploadedCountTextView = ((TextView) hasViews.findViewById(R.id.profileUploadedCountTextView));
        profileLevelTextView = ((TextView) hasViews.findViewById(R.id.profileLevelTextView));
        profileAdminTextView = ((TextView) hasViews.findViewById(R.id.profileAdminTextView));
        profileNameTextView = ((TextView) hasViews.findViewById(R.id.profileNameTextView));
        profileFavoriteStarLogoEtcImageView = ((ImageView) hasViews.findViewById(R.id.profileFavoriteStarLogoEtcImageView));
        coverPhotoOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.coverPhotoOptimalResolutionImageView));
        coverFrameLayout = ((FrameLayout) hasViews.findViewById(R.id.coverFrameLayout));
        profileOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.profileOptimalResolutionImageView));
        {
            // A listener is set only when the view exists in the layout.
            View view = hasViews.findViewById(R.id.profileFollowImageButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileHeaderLinearLayout_.this.profileFollowImageButton();
                    }

                }
                );
            }
        }
        {
            // The message button and the whole message area lead to the same chat list.
            View view = hasViews.findViewById(R.id.profileMessageNewImageButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileHeaderLinearLayout_.this.linkToChatListFragment();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.profileMessageRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileHeaderLinearLayout_.this.linkToChatListFragment();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.profileFollowerRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileHeaderLinearLayout_.this.profileFollowerRelativeLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.profileFollowingRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileHeaderLinearLayout_.this.profileFollowingRelativeLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.profileUploadedRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileHeaderLinearLayout_.this.profileUploadedRelativeLayout();
                    }

                }
                );
            }
        }
        {
            // The favourite-star area and its arrow button both open the favourite group list.
            View view = hasViews.findViewById(R.id.profileFavoriteStarRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileHeaderLinearLayout_.this.linkToFavoriteGroupList();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.profileFavoriteStarNextImageButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileHeaderLinearLayout_.this.linkToFavoriteGroupList();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.megaphoneButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileHeaderLinearLayout_.this.megaphoneButton();
                    }

                }
                );
            }
        }
        // Runs last, after every field and listener is in place.
        init();
    }

    @Override
    public void checkProfileMessageNewImageButton() {
        // The call is always queued, even from the main thread, so it returns at once and the
        // parent method runs later.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileHeaderLinearLayout_.super.checkProfileMessageNewImageButton();
            }

        }
        );
    }

    @Override
    void updateInfo() {
        // Redraws the header info later on the main thread, whatever thread asked.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileHeaderLinearLayout_.super.updateInfo();
            }

        }
        );
    }

    @Override
    void updateLogos(final List<Idol> idolGroups) {
        // The list itself is captured, not copied, so changes made to it before the task runs are
        // seen by the parent method.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileHeaderLinearLayout_.super.updateLogos(idolGroups);
            }

        }
        );
    }

    @Override
    public void changeFollowedImage(final ImageButton follow) {
        // The button reference is captured final so the queued task changes that same view.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileHeaderLinearLayout_.super.changeFollowedImage(follow);
            }

        }
        );
    }

    @Override
    public void changeUnFollowedImage(final ImageButton follow) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileHeaderLinearLayout_.super.changeUnFollowedImage(follow);
            }

        }
        );
    }

    @Override
    void dispatchMessageFragment() {
        // Posted like the others, so a background caller can move to the message screen.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileHeaderLinearLayout_.super.dispatchMessageFragment();
            }

        }
        );
    }

    @Override
    protected void showEmailVerifyPopup() {
        // The verification popup is shown from the main thread through the Handler.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileHeaderLinearLayout_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    void requestDeleteCoverPhoto() {
        // Runs the parent's delete request on BackgroundExecutor; the caller does not wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileHeaderLinearLayout_.super.requestDeleteCoverPhoto();
                } catch (Throwable e) {
                    // Exceptions are passed to the default uncaught-exception handler instead of
                    // disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestFollow(final long targetId, final ImageButton follow) {
        // targetId and follow are captured final for the background task. View changes made from
        // there belong in the Handler-posted overrides, such as changeFollowedImage.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileHeaderLinearLayout_.super.requestFollow(targetId, follow);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestUnFollow(final long targetId, final ImageButton follow) {
        // Same pattern as requestFollow, for the reverse request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileHeaderLinearLayout_.super.requestUnFollow(targetId, follow);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
