/*
 * Scrollable list of the results for a session's question. showResults builds a vertical container
 * with the same heading, caption and heading pattern as the answer choices, then one inflated row
 * per option with its text, a percentage label and a ResultBar, and keys each row by option id.
 * updatePercentages later rewrites only the labels and bars of those rows from new counts.
 * showResults must run first, because updatePercentages reads the row map that it creates.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.interactive.InteractiveSession;
import app.interactive.Option;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import au.com.welvavan.evie.SharedUI.InteractiveSessions.ResultBar;
import au.com.welvavan.stmary.R;

import java.util.HashMap;
import java.util.Locale;

public class ResultsView extends ScrollView {

  /**
   * Maps option id to result row, so updates can find a row without rebuilding the list.
   */
  private HashMap<Integer, RelativeLayout> rowsById;
  private LinearLayout container;
  /**
   * The given width minus the container's 8dp padding on each side.
   */
  private int barWidth;

  public ResultsView(Context context){ super(context); }

  private TextView createHeading(Context context, String text, int colour, int padding){
    TextView head = new TextView(context);
    head.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    head.setTextSize(22);
    head.setTextColor(colour);
    head.setText(text);
    head.setPadding(0,0,0,padding);
    return head;
  }

  public TextView createCaption(Context context, String text, int padding){
    TextView caption = new TextView(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.bottomMargin = padding;
    caption.setLayoutParams(params);
    caption.setTextSize(18);
    caption.setTextColor(0xFF4D4D4D);
    caption.setBackgroundColor(0xFFEEEEEE);
    caption.setPadding(padding, padding, padding, padding);
    caption.setText(text);
    return caption;
  }

  public void showResults(InteractiveSession session, int width){
    rowsById = new HashMap<Integer, RelativeLayout>();

    int p = AppUtils.dpToPx(8, getContext());
    // For example, with width 1080 and p at 24 px, barWidth is 1080 - 48 = 1032.
    barWidth = width - (p * 2);

    container = new LinearLayout(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    container.setLayoutParams(params);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setPadding(p,p,p,p);
    addView(container);

    int pad = AppUtils.dpToPx(14, getContext());
    // Config colour 11 is used for both headings and for every result bar.
    int fore = AppConfig.getInstance(getContext()).getColor(11);
    container.addView(createHeading(getContext(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_3009), fore, pad));
    container.addView(createCaption(getContext(), session.question.text, pad));
    container.addView(createHeading(getContext(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_322), fore, pad));

    // Kept as a float so the division below gives a fraction rather than an integer division.
    float totalVotes = session.question.getTotalVotes();
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // One params object is shared by every 8dp spacer.
    LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(8, getContext()));
    for(Option option : session.question.options){

      RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.interactive_session_result, null);
      TextView optionTitle = (TextView) row.findViewById(R.id.is_result_question);
      optionTitle.setText(option.text);

      // no votes yet: show 0% rather than NaN
      float percent = totalVotes == 0 ? 0f : ((float) option.count) / totalVotes;

      TextView percentLabel = (TextView) row.findViewById(R.id.is_result_percent);
      // percent is a fraction from 0 to 1, so 3 of 8 votes gives 0.375, shown as "37.5%".
      // Locale.ENGLISH keeps a dot as the decimal separator.
      percentLabel.setText(String.format(Locale.ENGLISH, "%.1f%%", 100f * percent));

      ResultBar bar = (ResultBar) row.findViewById(R.id.is_result_bar);
      bar.setBarColour(fore);
      bar.setPercent(percent);

      // If two options share an id, the later row replaces the earlier one in the map, and only
      // the later row gets updates.
      rowsById.put(option.optionId, row);

      container.addView(row);
      View space = new View(getContext());
      space.setLayoutParams(spaceParams);
      container.addView(space);

    }

  }

  public void updatePercentages(InteractiveSession session){

    float totalVotes = session.question.getTotalVotes();
    // With no votes the earlier labels and bars are left unchanged, which also avoids dividing by
    // zero.
    if(totalVotes == 0)
      return;

    for(Option option : session.question.options){
      // An option that had no row when showResults ran is skipped.
      if(rowsById.containsKey(option.optionId)){
        RelativeLayout row = rowsById.get(option.optionId);
        float percent = ((float) option.count) / totalVotes;
        TextView percentLabel = (TextView) row.findViewById(R.id.is_result_percent);
        percentLabel.setText(String.format(Locale.ENGLISH, "%.1f%%", 100f * percent));
        ResultBar bar = (ResultBar) row.findViewById(R.id.is_result_bar);
        // Only the fraction changes; the bar colour set in showResults stays.
        bar.setPercent(percent);

      }
    }

  }

}
