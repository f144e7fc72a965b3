/*
 * Two-button segmented control used as a vote answer, placed below the base headings. Its two
 * labels come from config menu strings. A selection reaches the ready listener through
 * SegmentSelectionListener, and both the answer and whether one exists are read from the control
 * itself.
 */
package app.feedback;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.interactive.Question;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import au.com.welvavan.evie.Views.SegmentedRadioGroup;

/**
 * SegmentChoice.java
 *
 * Segmented Control version of the Vote Widget
 *
 **/
public class SegmentChoice extends AnswerChoice {

  private SegmentedRadioGroup segmentGroup;

  @Override
  public void populate(Context context, LinearLayout container, int foregroundColour, Question question) {

    super.populate(context, container, foregroundColour, question);

    segmentGroup = new SegmentedRadioGroup(context);
    // Full width at a fixed height of 60dp.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(60, context));
    segmentGroup.setLayoutParams(params);
    segmentGroup.setTextSize(22);
    segmentGroup.setButtonBackgroundColour(0xFFEEEEEE);
    segmentGroup.setSelectedTextColour(0xFFFFFFFF);
    segmentGroup.setUnselectedTextColour(0xFF95969A);
    // The foreground colour passed to populate marks the chosen segment; the other colours are
    // fixed greys and white.
    segmentGroup.setHighlightColour(foregroundColour);
    segmentGroup.setOptions(new String[]{
            AppConfig.getInstance(context).getMenuString(AppLogger.CODE_309),
            AppConfig.getInstance(context).getMenuString(AppLogger.CODE_308)
    });

    // Each segment input reaches the owner's ready listener through this callback.
    segmentGroup.setOnInputListener(new SegmentSelectionListener(this));

    container.addView(segmentGroup);

  }

  @Override
  public boolean hasAnswer() { return segmentGroup.isLoaded(); }

  @Override
  public int getAnswer() { return segmentGroup.getAnswer(); }

}
