/*
 * Base for the answer inputs of a vote. populate adds a heading, the question text in a grey
 * caption box and a second heading to the given vertical container, and keeps the foreground
 * colour for subclasses to use as their highlight. Subclasses call super.populate first and then
 * add their own input views below these three. They call readyListener directly when the user
 * gives an input, so setReadyListener must be called before any input arrives.
 */
package app.feedback;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.interactive.Question;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

public abstract class AnswerChoice {

  protected ReadyListener readyListener;
  /**
   * Set by populate; OptionClickListener paints the chosen row in this colour.
   */
  protected int selectedColour;

  private TextView createHeading(Context context, String text, int colour, int pad){
    TextView head = new TextView(context);
    head.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    head.setTextSize(22);
    head.setTextColor(colour);
    head.setText(text);
    head.setPadding(0,0,0,pad);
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

  public void populate(Context context, LinearLayout container, int foregroundColour, Question question){

    // 14dp in pixels is used as the headings' bottom padding and as the caption's inner padding
    // and bottom margin.
    int padding = AppUtils.dpToPx(14, context);
    selectedColour = foregroundColour;

    container.addView(createHeading(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_3009), foregroundColour, padding));
    container.addView(createCaption(context, question.text, padding));
    container.addView(createHeading(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_534), foregroundColour, padding));

  }

  public void setReadyListener(ReadyListener listener){
    readyListener = listener;
  }

  /**
   * getAnswer is only meaningful once hasAnswer returns true.
   */
  public abstract int getAnswer();
  public abstract boolean hasAnswer();

}
