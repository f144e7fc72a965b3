/*
 * Describes one session question: its type, text, options, correct-answer id and per-option vote
 * counts. It also builds the answer control for its type through the feedback choice classes and
 * reads the chosen answer back from that control. The control exists only after buildViews runs
 * with a supported type.
 */
package app.interactive;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.feedback.AnswerChoice;
import app.feedback.ButtonChoice;
import app.feedback.ReadyListener;
import app.feedback.SegmentChoice;
import app.feedback.StarChoice;

public class Question {
    public int id;
    public int type;
    public String text;
    public ArrayList<Option> options;
    public int correctAnswerId;

    /**
     * Stays null until buildViews runs, and is reset to null for unsupported types.
     */
    private AnswerChoice answerChoice;

    public Question() {
        options = new ArrayList<Option>();
    }

    public int getQuestionId() {
        return id;
    }

    /**
     * Adds the question's answer controls to the container, picked by type as the vote widget
     * does (1 stars, 2 two segments, 3 option rows); other types add nothing.
     */
    public void buildViews(Activity activity, LayoutInflater inflater, LinearLayout container, int colour) {
        switch(type) {
            case 3:
                answerChoice = new ButtonChoice();
                break;
            case 1:
                answerChoice = new StarChoice();
                break;
            case 2:
                answerChoice = new SegmentChoice();
                break;
            default:
                answerChoice = null;
                return;
        }

        // The polling screen's continue button is always shown, so nothing waits for the first answer.
        answerChoice.setReadyListener(new ReadyListener() {
            @Override
            public void onReady() {
            }
        });
        answerChoice.populate(activity, container, colour, this);
    }

    /**
     * Returns false before buildViews or when the type has no control.
     */
    public boolean hasAnswer() {
        return answerChoice != null && answerChoice.hasAnswer();
    }

    /**
     * Call only when a control exists, for example after hasAnswer returns true; otherwise
     * answerChoice is null.
     */
    public int getAnswer() {
        return answerChoice.getAnswer();
    }

    /**
     * Sums the option counts; this is 0 until results have been loaded.
     */
    public int getTotalVotes() {
        int count = 0;

        for(Option option : options) {
            count += option.count;
        }

        return count;
    }

    /**
     * Updates the first option with a matching id; an unknown id changes nothing.
     */
    public void setOptionCount(int count, int id) {
        for(Option option : options) {
            if(option.optionId == id) {
                option.count = count;
                return;
            }
        }
    }
}
