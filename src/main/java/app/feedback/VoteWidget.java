package app.feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.interactive.InteractiveSession;
import app.interactive.SessionListener;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ImageLoader;
import au.com.welvavan.stmary.R;

import android.animation.ObjectAnimator;

import org.json.JSONObject;

/**
 * VoteWidget.java
 *
 * The widget for selecting and submitting your answer by the user.
 * The vote button only becomes active depending on the state of the session.
 *
 * VoteWidget requires the use of a SessionListener to propagate successful votes.
 *
 **/
public class VoteWidget extends ScrollView {

  private ImageView voteIcon, arrowIcon;
  private RelativeLayout voteContainer;
  private LinearLayout container;

  private boolean selected = false;

  private boolean busy = false;
  private ObjectAnimator spinner;

  private SessionListener listener;
  private int questionId, sessionId;
  private AnswerChoice answerView;

  public VoteWidget(Context context, SessionListener listener){
    super(context);
    this.listener = listener;
  }

  /**
   * Only a 200 or 201 "response" code notifies the listener; other codes stop the spinner and show
   * an error toast.
   */
  final void onVoteResponse(JSONObject response){
    try{
      if(response == null || !response.has("response"))
        throw new Exception();
      int responseCode = response.getInt("response");
      if(responseCode == 200 || responseCode == 201){ // successful vote
        listener.onVotesUpdated(questionId);
      } else {
        throw new Exception();
      }

    } catch(Exception e){
      // A null response, a missing key, a non-integer or unsuccessful code all end up here: the spinner stops
      // and an error toast is shown.
      stopSpinner();
      Toast.makeText(getContext(), AppConfig.getInstance(getContext()).getMenuString(54), Toast.LENGTH_LONG).show();
    }
  }

  boolean needsBuild = true;
  /**
   * Needs bindSession to have created container first, since the button is added to it.
   */
  final void buildVoteButton(){

    needsBuild = false;

    int size = AppUtils.dpToPx(100, getContext());

    voteContainer = new RelativeLayout(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
    params.gravity = Gravity.RIGHT;
    // The top margin is a third of the 100dp button size.
    params.setMargins(0, (size / 3), 0, 0);
    voteContainer.setLayoutParams(params);

    container.addView(voteContainer);

    voteIcon = new ImageView(getContext());
    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(size, size);
    voteIcon.setLayoutParams(relParams);
    voteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
    voteIcon.setImageResource(R.drawable.vote_normal);

    voteContainer.addView(voteIcon);

    arrowIcon = new ImageView(getContext());
    arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
    arrowIcon.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.vote_arrow, AppConfig.getInstance(getContext()).getColor(11)));
    voteContainer.addView(arrowIcon);

    // Voting not allowed yet shows the button at 20% opacity, but it can still receive clicks.
    voteContainer.setAlpha(selected ? 1f : 0.2f);
    voteContainer.setOnClickListener(new VoteClickListener(this));

  }

  private void startSpinner(){
    if(spinner != null){
      spinner.cancel();
      spinner = null;
    }
    busy = true;
    voteIcon.setImageResource(R.drawable.vote_loading);
    // A full turn every 500ms with repeat -1 and a linear interpolator, so it spins steadily until
    // stopped.
    spinner = ObjectAnimator.ofFloat(voteIcon, "rotation", 0f, 360f);
    spinner.setRepeatCount(-1);
    spinner.setDuration(500L);
    spinner.setInterpolator(new LinearInterpolator());
    spinner.start();
  }

  private void stopSpinner(){
    if(spinner != null){
      spinner.cancel();
      spinner = null;
    }
    busy = false;
    voteIcon.setImageResource(R.drawable.vote_normal);
  }

  final void submitVote(){
    // Sends only when voting is allowed, an answer exists and no request is in progress, so
    // repeated taps cannot send duplicate votes.
    if(selected && answerView.hasAnswer() && !busy){
      JSONObject data = AppConfig.buildDefaultJson(getContext());
      try{
        data.put("sessionId", sessionId);
        data.put("questionId", questionId);
        data.put("answer", answerView.getAnswer());
      } catch(Exception e){ return; } // won't happen
      busy = true;
      startSpinner();
      new VoteRequestTask(this, ApiConfig.getInteractiveAddAnswerUrl())
              .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
    }
  }

  public void bindSession(InteractiveSession session){

    questionId = session.getCurrentQuestionId();
    sessionId = session.sessionId;

    int p = AppUtils.dpToPx(8, getContext());

    container = new LinearLayout(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    container.setLayoutParams(params);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setPadding(p, p, p, p);
    addView(container);

    // Question types other than 1, 2 and 3 return with no answer view and no vote button.
    switch(session.question.type){

      case 3:
        answerView = new ButtonChoice();
        break;
      case 1:
        answerView = new StarChoice();
        break;
      case 2:
        answerView = new SegmentChoice();
        break;
      default:
        return;

    }

    answerView.populate(getContext(), container, AppConfig.getInstance(getContext()).getColor(11), session.question);
    // Set after populate so the button's alpha reflects whether the session allows voting at build
    // time.
    selected = session.allowVoting;

    // the vote button is only built once the user first gives an answer
    answerView.setReadyListener(new VoteReadyListener(this));

  }

  /**
   * If the vote button has not been built yet, only the state is stored; the button picks it up when built.
   */
  public void updateSelection(InteractiveSession session){
    selected = session.allowVoting;
    if(voteContainer != null)
      voteContainer.setAlpha(selected ? 1f : 0.2f);
  }

}
