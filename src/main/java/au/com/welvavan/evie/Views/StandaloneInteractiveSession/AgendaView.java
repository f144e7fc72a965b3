/*
 * Builds the agenda panel: populateItems turns visible agenda modules and their child modules into
 * AgendaItem rows in a scrollable container, replacing the placeholder row from the layout.
 * animateExpansion switches between a compact and an expanded look. It animates the height and
 * opacity of a sibling card and button container, the panel's margins and the scroll area's
 * height. The branch it takes depends on the expanded flag, which this class never assigns
 * directly. A Handler posts a ticker runnable 30 seconds out, and the attach and detach callbacks
 * remove it before re-posting or leaving.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.List;

import app.session.InteractiveSessionAgendaViewClickListener;
import app.model.Module;
import app.model.ModuleQueries;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

public class AgendaView extends LinearLayout {

    private View rootView, headerSection;
    ScrollView scrollView;
    AgendaItem firstItem;
    private ImageView expandIcon;
    View horizontalLine;

    /**
     * Heights captured at the first expansion, before anything shrinks; the collapse branch
     * animates back to them, so they stay 0 until that first expansion measures them.
     */
    private int expandedCardHeight, expandedButtonsHeight, expandedScrollHeight;
    private boolean measured = false;
    private Runnable delayedTask;
    Handler handler;
    /**
     * scrollAnimated gates the scale and fade of the list and divider in both directions; expanded
     * selects which branch animateExpansion runs.
     */
    boolean scrollAnimated = false, expanded = false;
    private InteractiveSessionAgendaViewClickListener clickActions;

    private LinearLayout itemContainer;

    /**
     * Every row built by populateItems, in insertion order; rows are only ever appended.
     */
    ArrayList<AgendaItem> agendaItems = new ArrayList<>();

    public AgendaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches the layout and returns this view, so rootView
        // is the AgendaView itself and hiding it later hides the whole panel.
        rootView = inflater.inflate(R.layout.standalone_is_agenda, this);
        scrollView = rootView.findViewById(R.id.scroll_layout);
        itemContainer = rootView.findViewById(R.id.agenda_item_container);
        firstItem = rootView.findViewById(R.id.first_item);
        horizontalLine = rootView.findViewById(R.id.horizontal_line);
        expandIcon = rootView.findViewById(R.id.expand_icon);
        headerSection = rootView.findViewById(R.id.header_section);
        ((TextView)rootView.findViewById(R.id.agenda_card_title)).setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.AGENDA_CARD_TITLE));
        // The pre-draw listener and ticker are installed only at run time, not in the layout
        // editor preview.
        if (!isInEditMode()) {
            /* Attach Pre-Draw Listener to get after View is Draw */
            firstItem.getViewTreeObserver().addOnPreDrawListener(new AgendaPreDrawListener(this));

            /* Set Repeating Runnable to Refresh the State of Each Agenda Item */
            handler = new Handler();
            delayedTask = new AgendaItemTicker(this);
            // The first tick comes 30 seconds after construction; onAttachedToWindow removes and
            // re-posts it, so the delay then counts from attachment.
            handler.postDelayed(delayedTask, 30000);
        }
    }


    private void onHeaderClicked(View v) {
        if(this.clickActions != null){
            this.clickActions.onHeaderClick();
        }
    }

    /**
     * Rows are appended to agendaItems and the container on each call, and the container is
     * cleared only while the placeholder row still has a parent.
     */
    final void populateItems(){

        // remove placeholder item. 
        if(this.firstItem.getParent() != null){
            // Clears every child, not only the placeholder.
            itemContainer.removeAllViews();
        }

        // Step 1. Does Agenda Module exist?
        List<Module> agendaMods = ModuleQueries.loadVisibleChildModules(this.getContext(), 320, 1, 321);

        // With no agenda modules the whole panel is hidden, and the header click listener below is
        // never set.
        if (agendaMods.size() == 0) {
            this.rootView.setVisibility(View.GONE);
            return;
        }

        for (Module agendaMod : agendaMods) {
            List<Module> items = ModuleQueries.loadVisibleChildModules(this.getContext(), agendaMod.getTemplateId(), agendaMod.getModuleId(), 322);
            // Every row of one agenda module shares that module's date string, read under key 2.
            String date = AppConfig.getInstance(this.getContext()).getString(agendaMod.getTemplateId(), agendaMod.getModuleId(), 2);

            for (int i = 0; i < items.size(); i++) {
                AgendaItem item = new AgendaItem(this.getContext());
                item.bind(items.get(i), date);
                // Only the first row of each agenda module is flagged, so a panel with several
                // modules has several flagged rows.
                if (i == 0) {
                    item.highlighted = true;
                }
                agendaItems.add(item);
                this.itemContainer.addView(item);
            }
        }

        // Set only after the rows are built.
        this.headerSection.setOnClickListener(view -> onHeaderClicked(view));
    }

    /**
     * scrollTargetHeight is used only when expanding. Both branches cast this view's layout params
     * to RelativeLayout.LayoutParams, so the view must sit directly in a RelativeLayout or the
     * cast throws.
     */
    public void animateExpansion(int scrollTargetHeight,
                                 InteractiveSessionCard card,
                                 InteractiveSessionMiscButtons miscButtonContainer){

        if(this.expanded == false){

            // not expanded, so we need to animate out
            if(measured == false){
                // didnt measure, so cant animate. do first time.
                this.expandedCardHeight = card.getHeight();
                // Full sizes are read before any animation shrinks them. Because this happens
                // once, later expansions reuse the first values even if the content has since
                // changed size.
                this.expandedButtonsHeight = miscButtonContainer.getHeight();
                expandedScrollHeight = scrollView.getHeight();
                measured = true;
            }

            // animate height
            ValueAnimator cardHeightAnimator = ValueAnimator.ofInt(card.getHeight(), 0);
            // Card and button heights run to 0 over 250 ms while their opacity fades; the card
            // fade's end action receives this view.
            cardHeightAnimator.addUpdateListener(new CardHeightAnimator( this, card));
            cardHeightAnimator.setDuration(250);
            cardHeightAnimator.start();

            // animate opacity
            card.animate().alpha(0).setDuration(300).withEndAction(new AgendaFlagSetRunnable(this)).start();

            // animate height
            ValueAnimator miscButtonsHeightAnimator = ValueAnimator.ofInt(miscButtonContainer.getHeight(), 0);
            miscButtonsHeightAnimator.addUpdateListener(new MiscButtonsHeightAnimator(this, miscButtonContainer));
            miscButtonsHeightAnimator.setDuration(250);
            miscButtonsHeightAnimator.start();

            // animate opacity
            miscButtonContainer.animate().alpha(0).setDuration(250).start();

            // Expanded margins are a top of 0 and a bottom of 16dp. The collapse branch sets the
            // top to -16dp and the bottom to 0, so the compact panel overlaps what sits above it
            // by 16dp.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
            lp.topMargin = AppUtils.dpToPx(0, getContext());
            lp.bottomMargin = AppUtils.dpToPx(16, getContext());
            this.setLayoutParams(lp);

            // The scroll area grows or shrinks from its current height to the caller's target over
            // 300 ms.
            ValueAnimator scrollHeightAnimator = ValueAnimator.ofInt(scrollView.getHeight(), scrollTargetHeight);
            scrollHeightAnimator.addUpdateListener(new AgendaDetailHeightAnimator(this));
            scrollHeightAnimator.setDuration(300);
            scrollHeightAnimator.start();

            if(this.scrollAnimated){
                // set visibility.
                scrollView.setVisibility(View.VISIBLE);
                scrollView.animate().scaleY(1).setDuration(150).start();
                horizontalLine.animate().alpha(1).setDuration(150).start();
            }

            // The icon shows contract while expanded and expand while compact.
            expandIcon.setImageDrawable(getResources().getDrawable(R.drawable.contract));

        }else{

            // already expanded, so animate back in

            // animate height
            ValueAnimator cardHeightAnimator = ValueAnimator.ofInt(card.getHeight(), expandedCardHeight);
            // Collapsing runs the same animations towards the stored heights. Opacity returns
            // after a 200 ms delay, so the heights have mostly grown back before the content
            // reappears.
            cardHeightAnimator.addUpdateListener(new CardLayoutHeightAnimator(this, card));
            cardHeightAnimator.setDuration(300);
            cardHeightAnimator.start();

            // animate opacity
            card.animate().alpha(1).setDuration(150).setStartDelay( 200).withEndAction(new AgendaFlagClearRunnable(this)).start();



            // animate height
            ValueAnimator miscButtonsHeightAnimator = ValueAnimator.ofInt(miscButtonContainer.getHeight(), expandedButtonsHeight);
            miscButtonsHeightAnimator.addUpdateListener(new MiscButtonsLayoutHeightAnimator(this, miscButtonContainer));
            miscButtonsHeightAnimator.setDuration(250);
            miscButtonsHeightAnimator.start();

            // animate opacity
            miscButtonContainer.animate().alpha(1).setDuration(150).setStartDelay( 200).start();

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
            lp.topMargin = AppUtils.dpToPx(-16, getContext());
            lp.bottomMargin = AppUtils.dpToPx(0, getContext());
            this.setLayoutParams(lp);

            // animate height
            ValueAnimator scrollHeightAnimator = ValueAnimator.ofInt(scrollView.getHeight(), expandedScrollHeight);
            // The scroll area returns to the height measured at the first expansion.
            scrollHeightAnimator.addUpdateListener(new AgendaListHeightAnimator(this));
            scrollHeightAnimator.setDuration(300);
            scrollHeightAnimator.start();

            if(this.scrollAnimated){
                // The list is scaled to 0 before the end action, which receives this view, runs.
                scrollView.animate().scaleY(0).setDuration(150).withEndAction(new AgendaHideRunnable(this)).start();
                horizontalLine.animate().alpha(0).setDuration(150).start();
            }

            expandIcon.setImageDrawable(getResources().getDrawable(R.drawable.expand));
        }
    }


    public boolean getIsExpanded(){
        return this.expanded;
    }

    public void setClickActions(InteractiveSessionAgendaViewClickListener listeners){
        this.clickActions = listeners;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before re-posting leaves one pending tick 30 seconds from attachment, even
        // though construction already posted one.
        if (handler != null && delayedTask != null) {
            handler.removeCallbacks(delayedTask);
            handler.postDelayed(delayedTask, 30000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending tick on detach keeps it from running while the view is off the
        // window; the next attach posts it again.
        if (handler != null && delayedTask != null) {
            handler.removeCallbacks(delayedTask);
        }
        super.onDetachedFromWindow();
    }
}
