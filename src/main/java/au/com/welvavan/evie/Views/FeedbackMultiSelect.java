/*
 * A tap-to-pick field for choosing several answers. A finger lift opens an AnswerSelectionDialog
 * over options, preloaded with the current selection and any free "other" text; the selection
 * comes back through setSelectedModules and setOtherText. selectedIds holds indices into options.
 * updateText turns them into a short summary, and getData turns them into module ids. setOptions
 * and primaryOption must be set before the field is tapped or anything is selected.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.model.Module;
import app.popup.AnswerSelectionDialog;
import app.util.AppConfig;
import app.util.DataProvider;

public class FeedbackMultiSelect extends TextView implements DataProvider {

    /**
     * Its template and module ids key the done-button flag and the min/max selection limits read
     * in showPicker.
     */
    public Module primaryOption;
    private ArrayList<Module> options;
    /**
     * Positions in options, not module ids.
     */
    private List<Integer> selectedIds = new ArrayList<Integer>();
    private String otherText;

    public FeedbackMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);

        updateText();

        setFocusable(true);
    }

    private void updateText() {
        if (isInEditMode()) {
            return;
        }

        // With nothing chosen, menu string 52 is shown in a fixed colour; once anything is chosen,
        // the text uses AppConfig colour 11.
        if (selectedIds.size() <= 0 && otherText == null) {
            setText(AppConfig.getInstance(getContext()).getMenuString(52));
            setTextColor(-6973798);
        } else {
            StringBuilder sb = new StringBuilder();

            // A single option, or only other text, is shown in full.
            if (selectedIds.size() == 1 && otherText == null) {
                Module option = this.options.get(selectedIds.get(0));
                String optionText = AppConfig.getInstance(getContext()).getString(option.getTemplateId(), option.getModuleId(), 1);
                sb.append(optionText);
            } else if (selectedIds.size() == 0 && otherText != null) {
                sb.append(otherText);
            } else {
                // In a mixed or multiple selection, each piece of 12 or more characters is cut to
                // 12 and given an ellipsis, so "Wheelchair access" becomes "Wheelchair a…". The
                // pieces are joined with ", ".
                List<String> strings = new ArrayList<String>();
                for (int index : selectedIds) {
                    Module option = this.options.get(index);
                    String optionText = AppConfig.getInstance(getContext()).getString(option.getTemplateId(), option.getModuleId(), 1);
                    if (optionText.length() < 12) {
                        strings.add(optionText);
                    } else {
                        strings.add(optionText.substring(0, 12) + "…");
                    }
                }
                if (otherText != null) {
                    if (otherText.length() < 12) {
                        strings.add(otherText);
                    } else {
                        strings.add(otherText.substring(0, 12) + "…");
                    }
                }

                for (String s : strings) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }

                    sb.append(s);
                }
            }

            setText(sb.toString());
            setTextColor(AppConfig.getInstance(getContext()).getColor(11));
        }

    }

    private void showPicker() {
        final AppConfig config = AppConfig.getInstance(getContext());

        // The dialog is given this view's own selectedIds list, not a copy.
        AnswerSelectionDialog dialog = new AnswerSelectionDialog(getContext(), options, selectedIds, new OptionSelectionListener(this));
        dialog.setShowDoneButton(config.isFlagSet(primaryOption.getTemplateId(), primaryOption.getModuleId(), 4));
        dialog.setSelectionLimits(
                config.getInt(primaryOption.getTemplateId(), primaryOption.getModuleId(), 5),
                config.getInt(primaryOption.getTemplateId(), primaryOption.getModuleId(), 6));

        if (otherText != null) {
            // The other text is offered to the dialog as its search query.
            dialog.setSearchQuery(otherText);
        }
        dialog.show();
    }

    final void setOtherText(String text) {
        this.otherText = text;
        updateText();
    }

    /**
     * Null empties the current list in place; any other list is adopted as it is, not copied.
     */
    final void setSelectedModules(List<Integer> selectedIds) {
        if (selectedIds == null) {
            this.selectedIds.clear();
        } else {
            this.selectedIds = selectedIds;
        }
        updateText();
    }

    @Override
    public void refresh() {
        setOtherText(null);
        setSelectedModules(null);
    }

    @Override
    public String getData() {
        // Return a comma delimited list of selected options
        StringBuilder sb = new StringBuilder();
        for (int index : selectedIds) {
            if (sb.length() > 0) {
                sb.append(",");
            }

            Module opt = options.get(index);
            sb.append(Integer.toString(opt.getModuleId()));
        }

        // And followed by any other text (if that option was selected)
        if (otherText != null && otherText.length() > 0) {
            sb.append("|");
            sb.append(otherText);
        }

        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN lets ACTION_UP arrive here and open the picker.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            showPicker();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public boolean isLoaded() {
        // Empty other text does not count as an answer.
        return (otherText != null && otherText.length() > 0) || selectedIds.size() > 0;
    }

    public void setOptions(ArrayList<Module> options) {
        this.options = options;
    }
}
