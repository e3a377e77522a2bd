package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Listener types that fragments hand to RootFragmentActivity's action bar and post button. Each
 * is a View.OnClickListener whose click runs its action.
 */
public class FragmentActivity {

    public static abstract class OnEditModeGlobalNaviButtonClick implements View.OnClickListener {
        public abstract void onDelete();

        public abstract void onAction();

        @Override
        public void onClick(View v) {
            onAction();
        }
    }

    public static abstract class onAddImageButtonClick implements View.OnClickListener {
        public abstract void onAdd();

        @Override
        public void onClick(View v) {
            onAdd();
        }
    }

    public static abstract class OnHowdyPostButtonClick implements View.OnClickListener {
        public abstract void onPost();

        @Override
        public void onClick(View v) {
            onPost();
        }
    }
}
