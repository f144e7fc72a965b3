/*
 * Shows a list of answers in a dialog and reports the chosen indexes through a SelectionListener.
 * The selection is a sparse array of position keys: the constructor seeds it, and toggleItem and
 * onSearchTextChanged change it. Every change ends in refreshAdapter, which redraws the list and
 * colors or fades the done button. The min and max limits decide single or multiple choice, the
 * header wording and whether done is shown. Typed search text counts as an answer. Views exist
 * only after onCreate, and several updates tolerate running before it.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Module;
import app.util.AppConfig;
import app.util.AppLogger;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnswerSelectionDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView headerView;
    RecyclerView recyclerView;
    private ArrayList<Module> items;
    private FeedbackAdapter adapter;
    SparseBooleanArray selectedItems;
    private SelectionListener listener;

    private int minSelections;
    private int maxSelections;

    private Button doneButton;
    int accentColor;
    Boolean showDoneButton;
    String searchText;

    /**
     * Selected indexes become keys mapped to true, so duplicates collapse to one key. Limits of 1
     * and 1 mean single choice until setSelectionLimits changes them.
     */
    public AnswerSelectionDialog(Context context, ArrayList<Module> questions, List<Integer> selectedIndexes, SelectionListener l) {
        super(context);
        this.items = questions;

        selectedItems = new SparseBooleanArray();
        for (int selectedIndex : selectedIndexes) {
            selectedItems.put(selectedIndex, true);
        }

        listener = l;
        minSelections = 1;
        maxSelections = 1;

        showDoneButton = false;
    }

    private void updateDoneColor() {
        // Done is colored when hasSelection holds. Otherwise the current text colors are kept at
        // alpha 102 of 255, about 40 percent. Before onCreate the button is null, and the caught
        // exception leaves everything unchanged.
        try {if (hasSelection()) {
            doneButton.setTextColor(accentColor);
        }
        else {
            ColorStateList colors = doneButton.getTextColors();
            ColorStateList fadedColor = colors.withAlpha(102);
            doneButton.setTextColor(fadedColor);
        }} catch (NullPointerException npe) { }
    }

    final void onSearchTextChanged(String query) {
        if (query != null && query.length() > 0) {
            // A non-empty query in single-choice mode wipes the tapped answer. Null or empty input
            // clears the search instead.
            if (isSingleChoice()) {
                selectedItems.clear();
            }
            searchText = query;
        } else {
            searchText = null;
        }

        // The color is refreshed because search text alone satisfies hasSelection.
        if (searchText != null && isSingleChoice()) {
            adapter.clearSelection();
        }
        this.updateDoneColor();
    }

    final void toggleItem(int pos) {
        // Tapping an item drops any typed text, so the tapped answer is what gets reported.
        if (searchText != null) {
            searchText = null;
        }

        if (isSingleChoice()) {
            selectedItems.clear();
            selectedItems.put(pos, true);
            // This reads the done button, so it needs onCreate to have run.
            if (doneButton.getVisibility() != View.VISIBLE) {
                // If no done button, treat as done.
                onClick(null);
            }
        } else {
            if (selectedItems.get(pos, false)) {
                selectedItems.delete(pos);
            } else {
                // Max 0 means no upper limit. With max 3 and three chosen, a fourth tap does
                // nothing, but tapping a chosen item still removes it.
                if (selectedItems.size() < maxSelections || maxSelections == 0) {
                    selectedItems.put(pos, true);
                }
            }
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Before onCreate the adapter is null, and the caught exception skips only the redraw.
        try {adapter.notifyDataSetChanged();} catch (NullPointerException npe) { }
        updateDoneColor();
    }



    private void updateDoneVisibility() {
        if (doneButton != null) {
            // Done is hidden only in single-choice mode without showDoneButton, where a tap
            // completes the dialog by itself.
            if (isSingleChoice() && !showDoneButton) {
                doneButton.setVisibility(View.GONE);
            } else {
                doneButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateHeaderText() {
        if (headerView != null) {
            // Min 2 and max 4 gives "Select between 2 and 4". Min 1 and max 0 gives "Select at
            // least 1 answer". Min and max 3 gives "Select 3 answers". Min and max 1 falls through
            // to "Select an answer".
            if (maxSelections > 1 && minSelections != maxSelections) {
                headerView.setText(String.format(Locale.ENGLISH, "Select between %d and %d", minSelections, maxSelections));
            } else if (maxSelections == 0) {
                headerView.setText(String.format(Locale.ENGLISH, "Select at least %d answer%s", minSelections, minSelections>1?"s":""));
            } else if (minSelections == maxSelections && minSelections != 1) {
                headerView.setText(String.format(Locale.ENGLISH, "Select %d answers", minSelections));
            } else {
                headerView.setText("Select an answer");
            }
        }
    }

    public void setSearchQuery(String query) {
        // Unlike onSearchTextChanged, this keeps the current selection and leaves the adapter's
        // highlight alone.
        searchText = query;
        refreshAdapter();
    }

    public void setShowDoneButton(boolean b) {
        // Visibility changes only when onCreate or setSelectionLimits next calls
        // updateDoneVisibility.
        showDoneButton = b;
        refreshAdapter();
    }

    @Override
    public void onClick(View v) {
        // Until hasSelection holds, clicks are ignored and the dialog stays open. The search text,
        // possibly null, is sent first, then the true keys in ascending order, since
        // SparseBooleanArray keeps its keys sorted.
        if (hasSelection()) {
            listener.onTextChanged(searchText);

            List<Integer> selectedIndexes = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.valueAt(i)) {
                    selectedIndexes.add(selectedItems.keyAt(i));
                }
            }
            listener.onSelectionChanged(selectedIndexes);

            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_feedback_popup_dialog_material);

        accentColor = AppConfig.getInstance(getContext()).getColor(11);

        headerView = (TextView) findViewById(R.id.dialog_header);
        headerView.setTextColor(accentColor);
        updateHeaderText();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLayoutManager(this, getContext()));
        adapter = new FeedbackAdapter(this, getContext(), items);
        recyclerView.setAdapter(adapter);

        doneButton = (Button) findViewById(R.id.done_button);
        doneButton.setTextColor(accentColor);
        doneButton.setBackgroundResource(R.drawable.list_selector);
        doneButton.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_335));
        doneButton.setOnClickListener(this);
        updateDoneVisibility();

        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setTextColor(accentColor);
        cancelButton.setBackgroundResource(R.drawable.list_selector);
        cancelButton.setText(AppConfig.getInstance(getContext()).getMenuString(40));
        cancelButton.setOnClickListener(new DismissClickListener(this));

        // A final refresh applies any selection made before the views existed.
        refreshAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();

        refreshAdapter();
    }

    public void setSelectionLimits(int min, int max) {
        // This can run before onCreate: the header and visibility updates skip null views, and the
        // refresh swallows the null adapter.
        minSelections = min;
        maxSelections = max;
        updateHeaderText();
        refreshAdapter();
        updateDoneVisibility();
    }

    @Override
    public void show() {
        super.show();

        // tablets use 30% of the screen width, phones the full width
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if(getContext().getResources().getBoolean(R.bool.is_tablet)) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // On a 2560 px wide display, the cast truncates 768.0 to 768 px.
            params.width = (int) (size.x * 0.30);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        getWindow().setAttributes(params);
    }

    private boolean isSingleChoice() {
        // Min 0 or 1 with max 1 is single choice. Max 0 never is.
        return minSelections <= 1 && maxSelections == 1;
    }

    private boolean hasSelection() {
        // With min 2, one chosen item and no search text, this is false, so done stays faded and
        // clicks do nothing.
        return selectedItems.size() >= minSelections || searchText != null;
    }
}
