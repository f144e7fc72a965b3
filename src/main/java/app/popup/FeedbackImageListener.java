/*
 * Single-method callback that hands a FeedbackImage to whoever implements it.
 */
package app.popup;

import au.com.welvavan.evie.Views.FeedbackImage;

public interface FeedbackImageListener {

    void onFeedbackImage(FeedbackImage image);

}
