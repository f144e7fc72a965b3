package app.feedback;

/**
 * Told by an answer choice once the user has picked an answer, so the vote button can be shown.
 */
public interface ReadyListener {

  void onReady();

}
