/*
 * After each edit, copies the text of one input back into RiskMemberFormView's name, phone or
 * email field, choosing the field by the watched view's id.
 */
package app.selberio;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import au.com.welvavan.stmary.R;

class FieldTextWatcher implements TextWatcher {
    final RiskMemberFormView form;
    private View view;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // The watched view's id, not the Editable, decides the field, and a view with any other id
        // is ignored. Only afterTextChanged does work; the other two callbacks are empty.
        switch (this.view.getId()) {
            case R.id.inputValueEmail:
                this.form.email = text;
                break;
            case R.id.inputValueName:
                this.form.name = text;
                break;
            case R.id.inputValuePhone:
                this.form.phone = text;
                break;
        }
    }

    FieldTextWatcher(RiskMemberFormView form, View view) {
        this.form = form;
        this.view = view;
    }
}
