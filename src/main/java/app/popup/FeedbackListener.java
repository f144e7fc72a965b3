/*
 * Callback that receives a single feedback string.
 */
package app.popup;

public interface FeedbackListener {

    public void onFeedback(String feedback);

}
