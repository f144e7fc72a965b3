/*
 * Displays the state of an interactive session as a card with a status dot, a title, three
 * tappable items for polling, discussion and Q&A, and a bottom section. setState is the entry
 * point. It updates which items are enabled through updateItemStates, enableItem and disableItem.
 * Then, if the state or activity index changed, it fades in a new title, animates the status
 * colour from the old state's colour to the new one, and shows or hides the more button. A Handler
 * posts a refresh runnable built from this card when the card is created; setRefreshing posts it
 * again and stopRefreshing removes it. Taps on the items and bottom section pass the current state
 * to a listener set through setClickActions.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.welvavan.stmary.R;

import java.util.List;
import java.util.Locale;

import app.interactive.InteractiveSession;
import app.session.InteractiveSessionCardClickListener;
import app.model.Module;
import app.model.ModuleQueries;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

public class InteractiveSessionCard extends LinearLayout {

    Handler handler;
    /**
     * -1 means not yet set. setState compares against these to skip unchanged updates, and
     * initViews then passes -100, so that first call always counts as a change.
     */
    private int currentState  =  - 1;
    private int currentIndex =  - 1;
    /**
     * Milliseconds. readRefreshDelay sets it only when the configured value is in range; otherwise
     * it keeps its prior value, 0 on a new card.
     */
    int refreshDelay;
    LinearLayout itemContainer;

    // colour variables
    private int pollingColor,discussionColor,qandaColor, inactiveColor;
    private RelativeLayout bottomSection, pollContainer;
    private TextView title;
    private InteractiveSessionCardClickListener clickListener;
    private ImageView moreButton, pollingIcon, discussionIcon, qandaIcon;
    private TextView pollingText, discussionText, qandaText;

    private View sessionStatus;
    ConstraintLayout pollingItem, discussionItem, qandaItem;
    /**
     * Whether the discussion and Q&A items may be enabled; updateItemStates reads them only for
     * states 1 and 2.
     */
    boolean discussionActive = false;
    boolean qandaActive = false;
    /**
     * Question text for the state 2 title; when empty or null, a configured menu string is shown
     * instead.
     */
    String pollQuestion;

    Runnable refreshTask = new SessionSyncRunnable(this);

    public InteractiveSessionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both tint helpers apply the ArgbEvaluator's current colour with SRC_IN, which recolours the
     * icon's visible pixels while keeping its shape, and give the text the same colour.
     */
    private static void tintIconAndTextInactive(ImageView imageIcon, TextView textView, ValueAnimator valueAnimator){
        imageIcon.getDrawable().setColorFilter((int)valueAnimator.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
        textView.setTextColor((int)valueAnimator.getAnimatedValue());
    }

    private static void tintIconAndTextActive(ImageView imageIcon, TextView textView, ValueAnimator valueAnimator){
        imageIcon.getDrawable().setColorFilter((int)valueAnimator.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
        textView.setTextColor((int)valueAnimator.getAnimatedValue());
    }

    /**
     * Swaps the title for a fresh single-line TextView laid out between the status dot and the
     * more button. Afterwards the title field points at the new view, so later setState calls fade
     * and retext it instead of the original.
     */
    private void replacePollTitle() {

        this.pollContainer.removeView(this.title);

        this.title = new TextView(this.getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.LEFT_OF, this.moreButton.getId());
        params.addRule(RelativeLayout.RIGHT_OF, this.sessionStatus.getId());

        if(AppUtils.supportsCircularReveal()) {
            params.addRule(RelativeLayout.RIGHT_OF);
        }

        params.leftMargin = AppUtils.dpToPx(42, this.getContext());
        params.rightMargin = AppUtils.dpToPx(16, this.getContext());

        this.title.setLayoutParams(params);
        this.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without end. A TextView marquee scrolls only while the view
        // is selected, hence setSelected(true) once it is attached.
        this.title.setMarqueeRepeatLimit(- 1);
        this.title.setHorizontalFadingEdgeEnabled(true);
        this.title.setSingleLine();
        this.title.setTextColor(Color.parseColor("#919AA3"));
        // Starts transparent so it can fade in over 150 ms once added.
        this.title.setAlpha(0);

        this.pollContainer.addView(this.title);

        this.title.animate().alpha(1).setDuration(150).start();
        this.title.setSelected(true);

        String text = "";
        // A question of What now? gives the title New Poll: "What now?".
        if(TextUtils.isEmpty(pollQuestion)) {
            text = AppConfig.getInstance(this.getContext()).getMenuString(105);
        } else {
            text = String.format(Locale.ENGLISH,"New Poll: \"%s\"",this.pollQuestion);
        }

        this.title.setText(text);
    }

    private void setTitleText(String titleText) {
        this.title.setText(titleText);
        this.title.animate().alpha(1).setDuration(200).setStartDelay(100).start();
    }

    /**
     * updateItemStates runs before the no-change check, so a change in discussionActive or
     * qandaActive still enables or disables items when the state and index repeat. The fields are
     * updated only at the end, because the colour animation needs the previous state as its
     * starting colour.
     */
    final void setState(int newState, int activityIndex) {

        String titleText = "";
        int statusIconVisibility = 0;

        updateItemStates(newState);

        if(newState == this.currentState && activityIndex == this.currentIndex){
            // nothing has changed, so do nothing.
            return;
        }

        // States 0 to 4 pick a configured title and whether the more button shows. Any other
        // value, such as the -100 used at creation, shows Loading... with the button hidden.
        switch (newState) {
            case 0:
                titleText = AppConfig.getInstance(this.getContext()).getMenuString(103);
                statusIconVisibility = 0;
                break;
            case 1:
                titleText = AppConfig.getInstance(this.getContext()).getMenuString(104);
                statusIconVisibility = 1;
                break;
            case 2:
                // State 2 leaves titleText empty: replacePollTitle rebuilds the title after the
                // old one fades out, which is why the generic fade below skips this state.
                this.title.animate().alpha(0).setDuration(150).withEndAction(() -> replacePollTitle()).start();
                statusIconVisibility = 1;
                break;
            case 3:
                titleText = AppConfig.getInstance(this.getContext()).getMenuString(106);
                statusIconVisibility = 1;
                break;
            case 4:
                statusIconVisibility = 0;
                titleText = AppConfig.getInstance(this.getContext()).getMenuString(107);
                break;
            default:
                statusIconVisibility = 0;
                titleText = "Loading...";
        }

        if (newState != 2) {
            final String finalTitleText=titleText;
            // The new text is applied after a 200 ms fade-out, and setTitleText fades it back in
            // after a further 100 ms delay.
            this.title.animate().alpha(0).setDuration(200).withEndAction(() -> setTitleText(finalTitleText)).start();
        }
        this.title.setSelected(true);

        // Starts from the previous state's colour, so the status dot blends from old to new over
        // 300 ms.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), InteractiveSession.getColor(this.currentState), InteractiveSession.getColor(newState));
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(animator -> tintSessionStatus(animator));
        colorAnimation.start();

        moreButton.setVisibility(statusIconVisibility == 0 ? View.GONE : View.VISIBLE);

        this.currentState = newState;
        this.currentIndex = activityIndex;
    }

    /**
     * The configured value is in seconds and may be fractional. For example, 2.5 becomes 2500 ms
     * and is kept, while 0.5 gives 500 and 12 gives 12000, both outside the inclusive range of
     * 1000 to 10000 and so ignored. The cast truncates, so 0.9999 gives 999 and is rejected. A
     * null or non-numeric string throws inside the try and leaves refreshDelay unchanged.
     */
    private void readRefreshDelay(){

        try{
            // load the refresh delay.
            String rslt = AppConfig.getInstance(this.getContext()).getString(2, 1, 3005);
            float f = Float.parseFloat(rslt);
            int delay = (int) (f * 1000);
            if(delay >= 1000 && delay <= 10000){
                this.refreshDelay = delay;
            }

        }catch (Exception e){}

    }

    /**
     * Polling is usable only in states 2 and 3. Discussion and Q&A follow their flags in states 1
     * and 2 and are off in every other state. The bottom section is on in states 2 and 3, on in
     * state 1 only if either flag is set, and off for 0, 4 and any other value.
     */
    private void updateItemStates(int newState) {

        switch (newState) {

            case 0:
                this.disableItem(0);
                this.disableItem(1);
                this.disableItem(2);
                this.bottomSection.setEnabled(false);
                break;
            case 1:
                this.disableItem(0);
                if(this.discussionActive){
                    this.enableItem(1);
                }else{
                    this.disableItem(1);
                }
                if(this.qandaActive){
                    this.enableItem(2);
                }else{
                    this.disableItem(2);
                }
                this.bottomSection.setEnabled(this.discussionActive || this.qandaActive);
                break;
            case 2:
                this.enableItem(0);
                if(this.discussionActive){
                    this.enableItem(1);
                }else{
                    this.disableItem(1);
                }
                if(this.qandaActive){
                    this.enableItem(2);
                }else{
                    this.disableItem(2);
                }
                this.bottomSection.setEnabled(true);
                break;
            case 3:
                this.enableItem(0);
                this.disableItem(1);
                this.disableItem(2);
                this.bottomSection.setEnabled(true);

                break;
            case 4:
                this.disableItem(0);
                this.disableItem(1);
                this.disableItem(2);
                this.bottomSection.setEnabled(false);
                break;
            default:
                this.disableItem(0);
                this.disableItem(1);
                this.disableItem(2);
                this.bottomSection.setEnabled(false);
                break;
        }
    }

    /**
     * Indexes 0, 1 and 2 select polling, discussion and Q&A, and any other index falls back to
     * polling. The item's enabled flag records its current look, so the early return keeps
     * repeated refreshes from replaying the animation.
     */
    private void disableItem(int itemIndex){

        ConstraintLayout item;
        int colour;
        ImageView icon;
        TextView text;

        switch (itemIndex){
            case 0:
                icon = this.pollingIcon;
                text = this.pollingText;
                item = this.pollingItem;
                colour = this.pollingColor;
                break;
            case 1:
                icon = this.discussionIcon;
                text = this.discussionText;
                item = this.discussionItem;
                colour = this.discussionColor;
                break;
            case 2:
                icon = this.qandaIcon;
                text = this.qandaText;
                item = this.qandaItem;
                colour = this.qandaColor;
                break;
            default:
                icon = this.pollingIcon;
                text = this.pollingText;
                item = this.pollingItem;
                colour = this.pollingColor;
                break;
        }

        if(item.isEnabled() == false){
            // for some reason was already disabled.
            return;
        }

        // The background goes from the item's colour to white, while the icon and text go from
        // white to the shared inactive colour and fade to 30% opacity, all over 300 ms.
        ValueAnimator itemBgColourAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colour, Color.WHITE);
        itemBgColourAnimator.setDuration(300);
        itemBgColourAnimator.addUpdateListener(animation -> tintItemToInactive(item, animation));
        itemBgColourAnimator.start();

        ValueAnimator iconAndTextColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.WHITE, this.inactiveColor);
        iconAndTextColorAnimation.setDuration(300);
        iconAndTextColorAnimation.addUpdateListener(animator -> tintIconAndTextInactive(icon, text, animator));
        iconAndTextColorAnimation.start();

        // animate text and tint
        text.animate().alpha(0.3f).setDuration(300).start();
        icon.animate().alpha(0.3f).setDuration(300).start();

        // Flags are set straight away, not when the animation ends, so a call made during the
        // animation already sees the new state.
        item.setEnabled(false);
        text.setEnabled(false);
        icon.setEnabled(false);

    }

    /**
     * Mirrors disableItem with the same index mapping and early return: the background goes from
     * white to the item colour, the icon and text from the inactive colour to white, and opacity
     * back to full.
     */
    private void enableItem(int itemIndex){

        ConstraintLayout item;
        int colour;
        ImageView icon;
        TextView text;

        switch (itemIndex){
            case 0:
                icon = this.pollingIcon;
                text = this.pollingText;
                item = this.pollingItem;
                colour = this.pollingColor;
                break;
            case 1:
                icon = this.discussionIcon;
                text = this.discussionText;
                item = this.discussionItem;
                colour = this.discussionColor;
                break;
            case 2:
                icon = this.qandaIcon;
                text = this.qandaText;
                item = this.qandaItem;
                colour = this.qandaColor;
                break;
            default:
                icon = this.pollingIcon;
                text = this.pollingText;
                item = this.pollingItem;
                colour = this.pollingColor;
                break;
        }

        if(item.isEnabled() == true){
            // already enabled.
            return;
        }

        ValueAnimator itemBgColourAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.WHITE, colour);
        itemBgColourAnimator.setDuration(300);
        itemBgColourAnimator.addUpdateListener(animation -> tintItemToActive(item, animation));
        itemBgColourAnimator.start();

        ValueAnimator iconAndTextColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), this.inactiveColor, Color.WHITE);
        iconAndTextColorAnimation.setDuration(300);
        iconAndTextColorAnimation.addUpdateListener(animator -> tintIconAndTextActive(icon, text, animator));
        iconAndTextColorAnimation.start();

        // animate text and tint
        text.animate().alpha(1.0f).setDuration(300).start();
        icon.animate().alpha(1.0f).setDuration(300).start();

        item.setEnabled(true);
        text.setEnabled(true);
        icon.setEnabled(true);

    }

    /**
     * Counts the visible agenda modules with the same query the agenda panel uses. The horizontal
     * layout is used when at least one exists, and the vertical layout otherwise. In the layout
     * editor the count is fixed at 3, which selects the horizontal layout.
     */
    private void initViews() {
        AppLogger.logMessageIfNotEmpty("Creating Interactive Sessions Card");

        int cartIndx = 0;
        AppConfig app;
        if(isInEditMode()){
            cartIndx = 3;
        }else{
            List<Module> itemModules = ModuleQueries.loadVisibleChildModules(this.getContext(), 320, 1, 321);
            cartIndx = itemModules.size();

            this.readRefreshDelay();
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int res = R.layout.standalone_is_session_card_vertical;
        if (cartIndx > 0) {
            res = R.layout.standalone_is_session_card;
        }
        View view = inflater.inflate(res, this);

        this.itemContainer = view.findViewById(R.id.item_container);
        this.pollContainer = view.findViewById(R.id.poll_container);
        this.pollingItem = view.findViewById(R.id.item1);
        this.pollingIcon = view.findViewById(R.id.imageView);
        this.pollingText = view.findViewById(R.id.text_polling);
        this.discussionItem = view.findViewById(R.id.item2);
        this.discussionIcon = view.findViewById(R.id.imageView1);
        this.discussionText = view.findViewById(R.id.text_discussion);
        this.qandaItem = view.findViewById(R.id.item3);
        this.qandaIcon = view.findViewById(R.id.imageView2);
        this.qandaText = view.findViewById(R.id.text_qanda);
        this.title = view.findViewById(R.id.title);
        this.sessionStatus = view.findViewById(R.id.session_status);
        this.moreButton = view.findViewById(R.id.more);
        this.bottomSection = view.findViewById(R.id.bottom_section);
        // The card title has a different id in each layout, so the same count decides which id is
        // looked up below.
        app = AppConfig.getInstance(this.getContext());
        ((TextView)view.findViewById(cartIndx <= 0 ? R.id.interact_card_title_vertical :  R.id.interact_card_title))
                .setText(app.getMenuString(AppLogger.INTERACT_CARD_TITLE));
        this.pollingText.setText(app.getMenuString(97));
        this.discussionText.setText(app.getMenuString(96));
        this.qandaText.setText(app.getMenuString(95));

        // Built-in colours, replaced below by configured strings that parse.
        this.pollingColor = Color.parseColor( "#00ACCD");
        this.discussionColor = Color.parseColor( "#0072BC");
        this.qandaColor = Color.parseColor("#7D55C7");
        this.inactiveColor = Color.parseColor("#464952");

        // Each tap passes currentState to the click listener and does nothing until
        // setClickActions has supplied one.
        this.pollingItem.setOnClickListener( clickedView -> onPollingClicked(clickedView));
        this.discussionItem.setOnClickListener( view1 -> onDiscussionClicked(view1));
        this.qandaItem.setOnClickListener( view1 -> onQandaClicked(view1));
        this.bottomSection.setOnClickListener( view1 -> onMoreClicked(view1));

        if(!isInEditMode()) {
            // load colours

            String pollingColString = app.getString(2, 1, 3016);
            String discussionColString = app.getString(2, 1, 3017);
            String qandaColorString = app.getString(2, 1, 3018);

            // An empty string keeps the default. A string that Color.parseColor rejects throws,
            // the exception is caught, and the default also stays.
            if (!TextUtils.isEmpty(pollingColString)) {
                try {
                    this.pollingColor= Color.parseColor(pollingColString);
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(discussionColString)) {
                try {
                    this.discussionColor = Color.parseColor(discussionColString);
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(qandaColorString)) {
                try {
                    this.qandaColor = Color.parseColor(qandaColorString);
                } catch (Exception e) {
                }
            }

            // The pre-draw listener receives the agenda count along with this card.
            this.itemContainer.getViewTreeObserver().addOnPreDrawListener(new CardLayoutSizer(this, cartIndx));
        }

        handler = new Handler();
        // Posted with no delay, so the task first runs right after the current work on this thread
        // finishes.
        handler.post(refreshTask);

        // -100 takes the default branches: every item ends disabled, the title becomes Loading...,
        // the more button is hidden, and currentState becomes -100.
        this.setState(-100, - 1);
    }

    /*
     * Stop Refreshing the Interactive Session Card
     */
    public void stopRefreshing() {
        AppLogger.logMessageIfNotEmpty("Removing Callback");
        // Removes any pending post of refreshTask; setRefreshing(true) posts it again.
        handler.removeCallbacks(refreshTask);
    }


    /**
     * Tints the item background with the animated colour, SRC_IN keeping the background's shape.
     */
    private static void tintItemToInactive(ConstraintLayout pb, ValueAnimator valueAnimator){
        pb.getBackground().setColorFilter((int)valueAnimator.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
    }

    private static void tintItemToActive(ConstraintLayout pb, ValueAnimator valueAnimator){
        pb.getBackground().setColorFilter((int)valueAnimator.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
    }


    private void onPollingClicked(View v){
        if(this.clickListener != null){
            this.clickListener.onPollingClick(this.currentState);
        }
    }

    private void onDiscussionClicked(View v){
        if(this.clickListener != null){
            this.clickListener.onDiscussionClick(this.currentState);
        }
    }

    private void onQandaClicked(View v ){
        if(this.clickListener != null){
            this.clickListener.onQandaClick(this.currentState);
        }
    }

    private void onMoreClicked( View v){
        if(this.clickListener!=  null){
            this.clickListener.onMoreClick(this.currentState);
        }
    }

    /**
     * Colours the status dot's background with each value from setState's colour animation.
     */
    private void tintSessionStatus(ValueAnimator valueAnimator){
        this.sessionStatus.getBackground().setColorFilter((int)valueAnimator.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Passing false does nothing; stopping goes through stopRefreshing.
     */
    public void setRefreshing(boolean shouldRefresh){
        if(shouldRefresh == true){
            handler.post(refreshTask);
        }
    }
    public void setClickActions(InteractiveSessionCardClickListener listener){
        this.clickListener = listener;
    }

}
