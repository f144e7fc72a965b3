package app.ui;

import android.view.View;

/**
 * A tap on the large message fades it out and removes it.
 */
class LargeMessageClickListener implements View.OnClickListener {
    final BaseActivity activity;

    LargeMessageClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fadeOutView(v);
    }
}
