// Stand-in for the Facebook SDK's WebDialog: shows the feed story to be posted in a plain dialog, no network.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;

public class WebDialog extends Dialog {

    WebDialog(Context context, Bundle params) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView story = new TextView(context);
        story.setText(params.getString("name") + "\n" + params.getString("description") + "\n" + params.getString("link"));
        Button share = new Button(context);
        share.setText("Share");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the dialog: nothing is posted and no completion is reported,
                // unlike the SDK's dialog, which posts the story through a web page.
                dismiss();
            }
        });
        layout.addView(story);
        layout.addView(share);
        setTitle("Facebook");
        setContentView(layout);
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Bundle params;

        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            this.context = context;
            this.params = params;
        }

        public WebDialog build() {
            return new WebDialog(context, params);
        }
    }
}
