/*
 * Extends YoutubeFragment with three additions: a view-change notifier installed around creation,
 * view lookup inside the fragment's own content view, and a builder that creates instances with an
 * argument bundle.
 */
package kr.cysavik.photoping.android.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YoutubeFragment_
    extends YoutubeFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is installed for init_ and the parent's onCreate, then the
        // previous one is put back, so the swap lasts only through creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the content view.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static YoutubeFragment_.FragmentBuilder_ builder() {
        return new YoutubeFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public YoutubeFragment build() {
            YoutubeFragment_ fragment_ = new YoutubeFragment_();
            // The bundle starts empty in the builder's constructor, and nothing in the builder
            // adds to it.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
