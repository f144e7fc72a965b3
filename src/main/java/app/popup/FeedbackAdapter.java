/*
 * Lists the answer dialog's modules as checkable rows and, when the dialog asks for a done button,
 * adds one free-text row after them. The selection and the text live on the owning dialog in
 * selectedItems and searchText. Holders report clicks and edits back through toggleItem and
 * onSearchTextChanged, and binding reads that state back into the views. Row type 0 is a module
 * choice and type 1 is the text row.
 */
package app.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Module;
import app.util.AppConfig;
import app.util.AppLogger;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Module> items;
    private Resources resources;
    AppConfig strings;
    /**
     * The dialog whose selection state, recycler view, search text and accent colour this adapter
     * reads.
     */
    final AnswerSelectionDialog owner;

    public FeedbackAdapter(AnswerSelectionDialog parent, Context context, ArrayList items) {
        super();
        this.owner = parent;
        this.resources = context.getResources();
        this.items = items;
        strings = AppConfig.getInstance(owner.getContext());
    }

    @Override
    public int getItemCount() {
        // Example: three modules with showDoneButton true give four rows, and the last one is the
        // text row.
        int superCount = items.size();
        if (owner.showDoneButton) {
            superCount++;
        }
        return superCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the module list can only be the trailing text row.
        if (position < items.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void clearSelection() {
        // Only rows currently laid out between the first and last visible positions are
        // unselected; off-screen views are not visited.
        LinearLayoutManager lm = (LinearLayoutManager) owner.recyclerView.getLayoutManager();
        for (int i = lm.findFirstVisibleItemPosition(); i <= lm.findLastVisibleItemPosition(); i++) {
            View child = owner.recyclerView.getLayoutManager().findViewByPosition(i);
            if (null != child) {
                child.setSelected(false);

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The text row's label comes from the menu strings, and its edit field's background is
            // tinted with the owner's accent colour.
            View itemView = LayoutInflater.from(owner.getContext()).inflate(R.layout.adapter_feedback_other, null);
            TextView label = (TextView) itemView.findViewById(R.id.feedback_text);
            label.setText(strings.getMenuString(AppLogger.CODE_532));
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            EditText editText = (EditText)itemView.findViewById(R.id.feedback_edit_text);
            editText.getBackground().setColorFilter(owner.accentColor, PorterDuff.Mode.SRC_IN);
            return new FeedbackTextHolder(this, itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_recycler_view_layout, null);
            TextView label = (TextView) itemView.findViewById(R.id.feedback_recycler_text);
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.feedback_recycler_check);
            // The checkbox ignores touches, so the click on the whole row, handled by
            // FeedbackChoiceHolder, drives the toggle.
            checkBox.setClickable(false);
            label.setPadding(
                    resources.getDimensionPixelSize(R.dimen.feedback_spacing_small),
                    resources.getDimensionPixelSize(R.dimen.feedback_spacing_medium),
                    resources.getDimensionPixelSize(R.dimen.feedback_spacing_small),
                    resources.getDimensionPixelSize(R.dimen.feedback_spacing_medium)
            );
            // Dividing the pixel dimension by the system scaledDensity converts it to sp, so the
            // text renders at the dimension's pixel size. For example, 42 px at a scale of 3
            // becomes 14 sp.
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, resources.getDimensionPixelSize(R.dimen.feedback_popup_text_size) / Resources.getSystem().getDisplayMetrics().scaledDensity);
            itemView.setClickable(true);
            itemView.setBackgroundResource(R.drawable.list_selector);

            return new FeedbackChoiceHolder(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            FeedbackTextHolder feedbackTextHolder = (FeedbackTextHolder) holder;
            // Setting the text fires the holder's TextWatcher, which passes the same text back to
            // the owner.
            feedbackTextHolder.editText.setText(owner.searchText);
        } else {
            FeedbackChoiceHolder feedbackChoiceHolder = (FeedbackChoiceHolder) holder;
            Module record = items.get(position);
            // The label comes from the module's template and module ids. The checkbox shows the
            // owner's saved selection for this position and is unchecked when none is stored.
            feedbackChoiceHolder.label.setText(strings.getString(record.getTemplateId(), record.getModuleId(), 1));
            feedbackChoiceHolder.checkBox.setChecked(owner.selectedItems.get(position, false));
        }
    }
}
