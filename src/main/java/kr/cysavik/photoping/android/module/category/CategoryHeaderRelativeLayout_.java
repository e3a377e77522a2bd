/*
 * Extends the category header layout with view wiring in the style of AndroidAnnotations. Each
 * constructor runs init_, which injects the shared CentralRepository_ instance and calls
 * afterInject. onFinishInflate inflates the child layout once and fires this instance's own
 * OnViewChangedNotifier. That notification reaches onViewChanged, which assigns the header's view
 * fields, attaches click handlers that forward to the parent class's linkTo and
 * searchRelativeLayout methods, and calls afterViews last. The static build methods let code
 * create a fully wired header without XML inflation.
 */
package kr.cysavik.photoping.android.module.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryHeaderRelativeLayout_ extends CategoryHeaderRelativeLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call, so later calls skip inflation and notification but
     * still reach the parent's onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance: init_ registers this view as its listener, and
     * onFinishInflate fires it after the children exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryHeaderRelativeLayout_(Context context) {
        super(context);
        init_();
    }

    public CategoryHeaderRelativeLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryHeaderRelativeLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Creates a header from code and calls onFinishInflate itself, since no layout inflater does
     * so here. The returned view already has its children, field bindings and click handlers.
     */
    public static CategoryHeaderRelativeLayout build(Context context) {
        CategoryHeaderRelativeLayout_ instance = new CategoryHeaderRelativeLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the resource with this view as parent, so the layout's children become this
            // view's children and findViewById on this view can reach them.
            inflate(getContext(), 2130903164, this);
            // Delivers the view-changed event to onViewChanged, which depends on the children
            // added just above.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one so the registration below goes to it. The
        // previous notifier is kept and restored at the end, so an outer object being built keeps
        // its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fields are injected before afterInject runs, so afterInject can use centralRepository.
        // Views are not available yet at this point.
        centralRepository = CentralRepository_.getInstance_(getContext());
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CategoryHeaderRelativeLayout build(Context context, AttributeSet attrs) {
        CategoryHeaderRelativeLayout_ instance = new CategoryHeaderRelativeLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryHeaderRelativeLayout build(Context context, AttributeSet attrs, int defStyle) {
        CategoryHeaderRelativeLayout_ instance = new CategoryHeaderRelativeLayout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once the layout is inflated. Fields are looked up first, then click handlers are
     * attached, and afterViews comes last so it sees every field assigned. A view missing from the
     * layout leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        howdyNewImageView = ((ImageView) hasViews.findViewById(2131427903));
        userNicknameTextView = ((TextView) hasViews.findViewById(2131427897));
        loginPleaseLinearLayout = ((LinearLayout) hasViews.findViewById(2131427899));
        userOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(2131427900));
        userLevelTextView = ((TextView) hasViews.findViewById(2131427898));
        loginProposalLinerLayout = ((LinearLayout) hasViews.findViewById(2131427907));
        userInfoLinearLayout = ((LinearLayout) hasViews.findViewById(2131427896));
        voteNewImageView = ((ImageView) hasViews.findViewById(2131427905));
        {
            View view = hasViews.findViewById(2131427906);
            // Each handler is attached only when the view exists in the inflated layout, so a
            // missing id skips that binding instead of failing.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToNews();
                    }

                }
                );
            }
        }
        {
            // Several ids forward to the same method: this view and the previous one both call
            // linkToNews.
            View view = hasViews.findViewById(2131427706);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToNews();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427891);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        searchRelativeLayout();
                    }

                }
                );
            }
        }
        {
            // The view stored in howdyNewImageView also gets a click handler here. The vote image,
            // user image, nickname and level views are treated the same way further down.
            View view = hasViews.findViewById(2131427903);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToHowdy();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427902);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToHowdy();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427893);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToSetting();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427894);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToSetting();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427904);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToVote();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427905);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToVote();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427892);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToUserProfile();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427900);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToUserProfile();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427897);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToUserProfile();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427898);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        linkToUserProfile();
                    }

                }
                );
            }
        }
        afterViews();
    }

}
