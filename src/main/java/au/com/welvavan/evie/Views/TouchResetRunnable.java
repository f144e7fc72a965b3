package au.com.welvavan.evie.Views;

/**
 * Runs shortly after a finger lifts: brings the image back within bounds, which also turns touch
 * back on.
 */
class TouchResetRunnable implements Runnable {
    final FancyImageView view;

    TouchResetRunnable(FancyImageView fancyImageView) {
        view = fancyImageView;
    }

    @Override
    public void run() {
        view.snapToBounds();
    }
}
