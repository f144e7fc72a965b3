package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.interactive.Option;
import app.interactive.Question;
import au.com.welvavan.stmary.R;

/**
 * Builds the pieces of the voting screens: the question from the server's JSON, numbered option
 * rows and dividers.
 */
public class ViewFactory {

    /**
     * Reads a question ("questionId", "type", "text", optional "correctAnswerId" and "options"
     * with "optionId" and "text"). Returns null when a required field is missing.
     */
    public static Question parseQuestion(JSONObject json) {
        try {
            Question question = new Question();
            question.id = json.getInt("questionId");
            question.type = json.getInt("type");
            question.text = json.getString("text");
            question.correctAnswerId = json.optInt("correctAnswerId");

            JSONArray options = json.optJSONArray("options");
            for (int i = 0; options != null && i < options.length(); i++) {
                JSONObject data = options.getJSONObject(i);
                Option option = new Option();
                option.count = 0;
                option.text = data.getString("text");
                option.optionId = data.getInt("optionId");
                question.options.add(option);
            }
            return question;
        } catch (JSONException e) {
            AppLogger.logMessageIfNotEmpty("ViewFactory.parseQuestion: " + e.getMessage());
            return null;
        }
    }

    /**
     * A row with the number on the left and the text on the right; the two TextViews are the
     * row's children 0 and 1.
     */
    public static ViewGroup inflateBullet(LayoutInflater inflater, String text, String number) {
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.generic_bulletpoint, null, false);
        ((TextView) row.findViewById(R.id.generic_bulletpoint_left)).setText(number);
        ((TextView) row.findViewById(R.id.generic_bulletpoint_right)).setText(text);
        return row;
    }

    /**
     * A full-width light grey line of the given height in pixels.
     */
    public static View createDivider(Context context, int height) {
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        divider.setBackgroundColor(0xFFEEEEEE);
        return divider;
    }
}
