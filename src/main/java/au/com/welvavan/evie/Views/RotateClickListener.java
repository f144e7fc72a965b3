package au.com.welvavan.evie.Views;

import android.view.View;

/**
 * Turns the shown image a quarter turn clockwise on each tap.
 */
class RotateClickListener implements View.OnClickListener {
    final FullImageView activity;

    RotateClickListener(FullImageView fullImageView) {
        activity = fullImageView;
    }

    @Override
    public void onClick(View v) {
        activity.rotation = (activity.rotation + 90f) % 360f;
        activity.imageView.setRotation(activity.rotation);
    }
}
