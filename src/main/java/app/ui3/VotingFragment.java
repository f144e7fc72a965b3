/*
 * Runs a poll session as a small state machine driven by one continue button and a skip image. In
 * voteState 0 no question is open and a tap loads the next one. In state 1 a question is shown in
 * the expanded scroll area and a tap submits its answer. In state 2 the question is kept but
 * collapsed, and a tap expands it again. handleVoteResponse and handleSubmitResponse set the
 * state, show a menu string and call animateExpand; the loading and animating flags block taps
 * while a request or animation runs.
 */
package app.ui3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.interactive.Question;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ProjectStore;
import app.util.ViewFactory;
import au.com.welvavan.stmary.R;

public class VotingFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    RelativeLayout rootLayout;
    RelativeLayout messageHolder;
    TextSwitcher messageSwitcher;
    View continueButton;
    ImageView loadingImage;
    ImageView skipImage;
    ScrollView scrollView;
    LinearLayout contentLayout;

    /**
     * Set by animateExpand and cleared by VoteAnimatorListener at animation end; while true, taps
     * and new animations are ignored.
     */
    boolean animating = false;
    /**
     * True from showLoading until hideLoading.
     */
    boolean loading = false;
    /**
     * Flipped each time animateExpand actually starts an animation.
     */
    boolean expanded = false;
    /**
     * Only the values 0, 1 and 2 are ever assigned.
     */
    int voteState = 0;

    /**
     * 100 dp converted to pixels in initSession: how far the scroll area, message holder and skip
     * image slide.
     */
    int translationOffset;
    /**
     * Replaced only when showQuestion parses a question. submitAnswer and state 1 of onClick use
     * it without a null check.
     */
    Question currentQuestion;

    /**
     * Restored from the arguments bundle in onCreateView when setSession was not called on this
     * instance.
     */
    String sessionId;
    String sessionName;

    /**
     * Default request JSON plus sessionId; loadNextQuestion sends it as is.
     */
    JSONObject sessionParams;
    /**
     * Config colour 11, passed to question views when they are built.
     */
    int themeColor;
    String accountName;
    String userId;
    ObjectAnimator loadingAnimator;
    private Object sessionHandle;

    /**
     * Clears the content area first, so a failed parse leaves it empty. currentQuestion changes
     * only when parseQuestion returns a question.
     */
    private void showQuestion(JSONObject response) throws JSONException {
        this.contentLayout.removeAllViews();

        Question question = ViewFactory.parseQuestion(response);

        if (question == null) {
            return;
        }

        currentQuestion = question;
        question.buildViews(getActivity(), getActivity().getLayoutInflater(), contentLayout, themeColor);
    }

    /**
     * Needs sessionId already known, which is why onCreateView calls it last. If buildDefaultJson
     * throws, sessionParams keeps its earlier value (null the first time). If put throws, the
     * params lack sessionId.
     */
    private void initSession() {
        try {
            sessionParams = AppConfig.buildDefaultJson(getActivity());
            sessionParams.put("sessionId", sessionId);
        } catch (JSONException e) {
        }

        themeColor = AppConfig.getInstance(getActivity()).getColor(11);
        translationOffset = AppUtils.dpToPx(100, getActivity());
    }

    /**
     * The factory is set before the animations because the TextSwitcher creates its two TextViews
     * from it. New text slides in from the left and old text slides out to the right.
     */
    private TextSwitcher setupMessageSwitcher() {
        TextSwitcher result = (TextSwitcher) rootLayout.findViewById(R.id.vote_message);
        result.setFactory(new TextViewFactory((this)));

        Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);

        result.setInAnimation(in);
        result.setOutAnimation(out);

        return result;
    }

    /**
     * Reads "response". A 200 with a parsable "question" shows it, sets state 1 and expands. A 200
     * whose question does not parse shows menu string 3000 and stays collapsed. A 201 shows 3010,
     * and any other code shows 3000; all of these messages animate.
     */
    final void handleVoteResponse(JSONObject response) throws JSONException {
        int internalResponse = response.getInt("response");
        if (internalResponse == 200) {
            // Cleared first, so the null check below tells whether showQuestion produced a new
            // question rather than finding an earlier one.
            currentQuestion = null;
            // A missing "question" key throws JSONException out to the caller before anything
            // changes on screen.
            JSONObject questionJson = response.getJSONObject("question");
            showQuestion(questionJson);
            if (currentQuestion == null) {
                showMessage(AppConfig.getInstance(getActivity()).getMenuString(3000), true);
                return;
            }
            voteState = 1;
            animateExpand(true);
        } else if (internalResponse == 201) {
            showMessage(AppConfig.getInstance(getActivity()).getMenuString(3010), true);
        } else {
            showMessage(AppConfig.getInstance(getActivity()).getMenuString(3000), true);
        }
    }

    /**
     * Each listed code sets voteState, shows its menu string without animation and collapses. 200,
     * 201 and 402 go to state 0, so the next tap loads a new question. 400, 401 and 500 go to
     * state 2, so the next tap reopens the same question. Any other code changes nothing.
     */
    final void handleSubmitResponse(JSONObject response) throws JSONException {
        int internalResponse = response.getInt("response");
        switch (internalResponse) {
            case 200:
                voteState = 0;
                showMessage(AppConfig.getInstance(getActivity()).getMenuString(3003), false);
                animateExpand(false);
                break;
            case 201:
                voteState = 0;
                showMessage(AppConfig.getInstance(getActivity()).getMenuString(3010), false);
                animateExpand(false);
                break;
            case 401:
                voteState = 2;
                showMessage(AppConfig.getInstance(getActivity()).getMenuString(3005), false);
                animateExpand(false);
                break;
            case 402:
                voteState = 0;
                showMessage(AppConfig.getInstance(getActivity()).getMenuString(3004), false);
                animateExpand(false);
                break;
            case 400:
            case 500:
                voteState = 2;
                showMessage(AppConfig.getInstance(getActivity()).getMenuString(3006), false);
                animateExpand(false);
                break;
        }
    }

    /**
     * Cancels a running animator first, so two spins never stack. It then swaps to the loading
     * image and rotates it 0 to 360 degrees every 500 ms, at constant speed; repeat count -1
     * repeats without end.
     */
    private void showLoading() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }

        loading = true;

        loadingImage.setImageResource(R.drawable.vote_loading);

        loadingAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0, 360);
        loadingAnimator.setRepeatCount(-1);
        loadingAnimator.setDuration(500);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.start();
    }

    /**
     * Stops the spin and restores the normal image; the rotation stays wherever the cancel left
     * it. With no running animator, it only resets the flag and the image.
     */
    final void hideLoading() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }

        loading = false;

        loadingImage.setImageResource(R.drawable.vote_normal);
    }


    /**
     * Requires currentQuestion to be set, as in state 1. sessionId, questionId and answer go to
     * the submit URL through ProfileResponseHandler, which is given this fragment. If any put
     * throws, the spinner never starts.
     */
    private void submitAnswer() throws JSONException {
        JSONObject params = AppConfig.buildDefaultJson(getActivity());
        params.put("sessionId", sessionId);
        params.put("questionId", currentQuestion.getQuestionId());
        params.put("answer", currentQuestion.getAnswer());

        showLoading();

        new ProfileResponseHandler(this, ApiConfig.getPollingSubmitAnswerUrl()).execute(params);
    }

    /**
     * Plays nine property animations together over 500 ms with overshoot. Expanding fades the
     * scroll area in and slides it down from translationOffset above, and shrinks the button to
     * 60% while it rises toward the message holder with a 15-degree wobble. It also pushes the
     * message holder down and fades the skip image in; collapsing plays the reverse.
     */
    public void animateExpand(boolean expand) {
        // A call during a running animation is dropped entirely, so expanded does not flip.
        if (animating) {
            return;
        }

        animating = true;

        // For example, button top 800 px and height 100 give newY 820. With the message holder's
        // top at 300, newX is -520, so the button moves 520 px up.
        int newY = (int) (continueButton.getTop() + continueButton.getHeight() * 0.2);
        int newX = messageHolder.getTop() - newY;

        AnimatorSet animationSet = new AnimatorSet();

        if (expand) {
            animationSet.playTogether(
                    ObjectAnimator.ofFloat(scrollView, "alpha", 0, 1),
                    ObjectAnimator.ofFloat(scrollView, "translationY", -translationOffset, 0),
                    ObjectAnimator.ofFloat(continueButton, "translationY", 0, newX),
                    ObjectAnimator.ofFloat(continueButton, "scaleX", 1, 0.6f),
                    ObjectAnimator.ofFloat(continueButton, "scaleY", 1, 0.6f),
                    ObjectAnimator.ofFloat(continueButton, "rotation", 0, 15, 0),
                    ObjectAnimator.ofFloat(messageHolder, "translationY", 0, translationOffset),
                    ObjectAnimator.ofFloat(skipImage, "translationY", -translationOffset, 0),
                    ObjectAnimator.ofFloat(skipImage, "alpha", 0, 1)
            );
        } else {
            animationSet.playTogether(
                    ObjectAnimator.ofFloat(scrollView, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(scrollView, "translationY", 0, -translationOffset),
                    ObjectAnimator.ofFloat(continueButton, "translationY", newX, 0),
                    ObjectAnimator.ofFloat(continueButton, "scaleX", 0.6f, 1),
                    ObjectAnimator.ofFloat(continueButton, "scaleY", 0.6f, 1),
                    ObjectAnimator.ofFloat(continueButton, "rotation", 0, -15, 0),
                    ObjectAnimator.ofFloat(messageHolder, "translationY", translationOffset, 0),
                    ObjectAnimator.ofFloat(skipImage, "translationY", 0, -translationOffset),
                    ObjectAnimator.ofFloat(skipImage, "alpha", 1, 0)
            );
        }

        animationSet.addListener(new VoteAnimatorListener(this));
        animationSet.setInterpolator(new OvershootInterpolator());
        animationSet.setDuration(500);
        animationSet.start();

        // Changes whenever an animation starts, whatever the expand argument is.
        expanded = !expanded;
    }

    /**
     * Starts the spinner and sends sessionParams, built by initSession, to the current-question
     * URL through FeedResponseHandler, which is given this fragment.
     */
    public void loadNextQuestion() {
        showLoading();

        new FeedResponseHandler(this, ApiConfig.getPollingCurrentQuestionUrl()).execute(sessionParams);
    }

    /**
     * setText plays the switcher's slide animations; setCurrentText swaps the text without them.
     */
    public void showMessage(String message, boolean animate) {
        if (animate) {
            messageSwitcher.setText(message);
        } else {
            messageSwitcher.setCurrentText(message);
        }
    }

    /**
     * Also stores both values in the arguments bundle, so a re-created instance can restore them
     * in onCreateView.
     */
    public void setSession(String sessionId, String sessionName) {
        this.sessionId = sessionId;
        this.sessionName = sessionName;

        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putString("sessionName", sessionName);
        setArguments(bundle);
    }

    @Override
    public void onClick(View view) {
        // Both the continue button and the skip image ignore taps while a request or animation is
        // running.
        if (view.equals(continueButton)) {
            if (loading || animating) {
                return;
            }

            if (voteState == 0) {
                loadNextQuestion();
            } else if (voteState == 1) {

                // In state 1, an answered question is submitted. An unanswered one moves to state
                // 2 with menu string 3001 and collapses, keeping the question for the next tap.
                if (currentQuestion.hasAnswer()) {
                    try {
                        // A JSON failure while building the request leaves voteState unchanged and
                        // sends nothing.
                        submitAnswer();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    voteState = 2;
                    showMessage(AppConfig.getInstance(getActivity()).getMenuString(3001), false);
                    animateExpand(false);
                }

            } else if (voteState == 2) {
                // Reopens the kept question without a new request.
                voteState = 1;
                animateExpand(true);
            }
        } else if (view.equals(skipImage)) {
            if (loading || animating) {
                return;
            }

            // Skip abandons the current question: state 0, menu string 3002, collapse.
            voteState = 0;
            showMessage(AppConfig.getInstance(getActivity()).getMenuString(3002), false);
            animateExpand(false);
        }
    }


    /**
     * Shows menu string 3007; the text animates only while the question area is collapsed.
     */
    final void showToggleMessage() {
        if (expanded) {
            showMessage(AppConfig.getInstance(getActivity()).getMenuString(3007), false);
        } else {
            showMessage(AppConfig.getInstance(getActivity()).getMenuString(3007), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.voting, null);
        messageHolder = (RelativeLayout) rootLayout.findViewById(R.id.vote_message_holder);
        continueButton = rootLayout.findViewById(R.id.vote_continue);

        scrollView = (ScrollView) rootLayout.findViewById(R.id.vote_scroll);
        contentLayout = (LinearLayout) rootLayout.findViewById(R.id.vote_scroll_content);

        // Must come after rootLayout is inflated, since the switcher is looked up inside it.
        messageSwitcher = setupMessageSwitcher();

        continueButton.setClickable(true);
        continueButton.setOnClickListener(this);

        loadingImage = (ImageView) rootLayout.findViewById(R.id.vote_loading);

        skipImage = (ImageView) rootLayout.findViewById(R.id.vote_skip);
        skipImage.setClickable(true);
        skipImage.setOnClickListener(this);

        ImageView arrowImage = (ImageView) rootLayout.findViewById(R.id.vote_arrow);
        arrowImage.setImageBitmap(ImageLoader.tintResource(getActivity(),
                R.drawable.vote_arrow,
                AppConfig.getInstance(getActivity()).getColor(11)));

        // Initial text, menu string 3008, shown without animation.
        showMessage(AppConfig.getInstance(getActivity()).getMenuString(3008), false);

        sessionHandle = ProjectStore.getCurrentDelegateId(getActivity());
        userId = AppUtils.getOrCreateDeviceId(getActivity());

        accountName = AppConfig.getInstance(getActivity()).projectId;

        // Null when setSession was not called on this instance, for example after the system
        // re-creates the fragment; the values then come from the arguments bundle.
        if (sessionId == null) {
            Bundle bundle = getArguments();
            sessionId = bundle.getString("sessionId");
            sessionName = bundle.getString("sessionName");
        }

        AppConfig config = AppConfig.getInstance(getActivity());
        TextView titleText = (TextView) this.rootLayout.findViewById(R.id.vote_header);
        // Same status-bar padding as the messaging header, but with 16 dp margins.
        if (AppUtils.hasStatusBar()) {
            int margin = AppUtils.dpToPx(16, getActivity());
            titleText.setPadding(margin, margin + AppUtils.getStatusBarHeight(getActivity()), margin, margin);
        }
        titleText.setBackgroundColor(config.getColor(8));
        titleText.setTextColor(config.getColor(9));
        titleText.setText(sessionName);

        // titleText is raised above its siblings first. Then the child now at index 0, the lowest
        // one, is raised above it.
        this.rootLayout.bringChildToFront(titleText);
        this.rootLayout.bringChildToFront(this.rootLayout.getChildAt(0));

        // Runs last so sessionParams picks up the sessionId restored above.
        initSession();

        return this.rootLayout;
    }

    /**
     * Adds nothing to the default start behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
