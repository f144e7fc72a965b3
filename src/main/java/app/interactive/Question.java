package app.interactive;

import java.util.ArrayList;

/**
 * A poll question; option counts are filled in by later results.
 */
public class Question {
    public int id;
    public int type;
    public String text;
    public ArrayList<Option> options;
    public int correctAnswerId;

    public Question() {
        options = new ArrayList<Option>();
    }

    public int getTotalVotes() {
        int count = 0;

        for(Option option : options) {
            count += option.count;
        }

        return count;
    }

    /**
     * An id that matches no option is ignored.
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
