/*
 * Holds the free-text feedback row and reports every change to its text to the owning dialog
 * through the adapter.
 */
package app.popup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLogger;

import au.com.welvavan.stmary.R;

public class FeedbackTextHolder extends RecyclerView.ViewHolder implements TextWatcher {
    public TextView label;
    public EditText editText;
    final FeedbackAdapter adapter;

    public FeedbackTextHolder(FeedbackAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        label = (TextView) view.findViewById(R.id.feedback_text);
        editText = (EditText) view.findViewById(R.id.feedback_edit_text);
        // The hint text comes from the app's menu strings.
        editText.setHint(adapter.strings.getMenuString(AppLogger.CODE_709));
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after each change, whether typed or set by onBindViewHolder, and sends the full
        // current text rather than the edited range. The other two watcher callbacks do nothing.
        adapter.owner.onSearchTextChanged(editable.toString());
    }
}
