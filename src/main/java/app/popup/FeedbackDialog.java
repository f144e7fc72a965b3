/*
 * Shows a language picker that cannot be cancelled: a RecyclerView fed by LanguageAdapter and a
 * CONTINUE button that stays dimmed until a code is chosen. selectLanguage turns a row index into
 * a code and refreshes both the list and the button. A tap on the button then hands the code to
 * the StringCallback and dismisses the dialog. The views are built in onCreate, so the adapter and
 * the button exist only after the dialog is first shown.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.AppConfig;

public class FeedbackDialog extends Dialog implements View.OnClickListener {

    private Button doneButton;
    private RecyclerView recyclerView;
    private LanguageAdapter adapter;
    private TextView headerText;
    private StringCallback callback;
    private int headerTextColor;
    private JSONArray languages;
    /**
     * An empty code means nothing is chosen yet; updateDoneButton and onClick both rely on this.
     */
    String languageCode = "";

    public FeedbackDialog(Context context, JSONArray languages, StringCallback callback) {
        super(context);
        this.languages = languages;
        this.callback = callback;
    }

    /**
     * Row 0 is fixed to EN, and row n reads entry n - 1 of languages, using its Code key if
     * present and otherwise code. Example: index 3 reads languages[2]. On a JSON error the
     * previous code is kept. Must run after onCreate, because updateDoneButton uses doneButton.
     */
    final void selectLanguage(int index) {
        if(index == 0) {
            languageCode = "EN";
        }
        else {
            index -= 1;
            try {
                if(this.languages.getJSONObject(index).has("Code")) {
                    this.languageCode = this.languages.getJSONObject(index).getString("Code");
                }
                else {
                    this.languageCode = this.languages.getJSONObject(index).getString("code");
                }
            }
            catch (JSONException jse) {
            }
        }
        refreshAdapter();
        updateDoneButton();
    }

    private void updateDoneButton() {
        if(TextUtils.isEmpty(languageCode)) {
            doneButton.setAlpha(0.3f);
        }
        else {
            doneButton.setAlpha(1.0f);
        }
    }

    /**
     * Taps do nothing while no code is chosen; with setCancelable(false), this means the dialog
     * closes only after a language is picked.
     */
    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(languageCode)) {
            callback.onResult(languageCode);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_feedback_popup_dialog_material);

        headerTextColor = AppConfig.getInstance(getContext()).getColor(11);
        headerText = findViewById(R.id.dialog_header);
        headerText.setTextColor(getContext().getResources().getColor(R.color.textPrimary));
        setDefaultHeader();

        recyclerView = findViewById(R.id.recycler_view);
        // The measuring layout manager sizes the list to the total height of its rows, capped by
        // what the dialog allows.
        MeasuringLinearLayoutManager layoutManager = new MeasuringLinearLayoutManager(this, getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LanguageAdapter(this, getContext(), languages);
        recyclerView.setAdapter(adapter);


        doneButton = (Button) findViewById(R.id.done_button);
        doneButton.setTextColor(getContext().getResources().getColor(R.color.textPrimary));
        doneButton.setBackgroundResource(R.drawable.list_selector);
        doneButton.setOnClickListener(this);
        doneButton.setText("CONTINUE");
        updateDoneButton();

        Button cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setVisibility(View.GONE);

        setCancelable(false);
        refreshAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshAdapter();
    }

    /**
     * The width is set after super.show(), once the window exists: 30% of the screen width on
     * tablets and full width otherwise. Example: a 2000 px wide tablet screen gives a 600 px wide
     * dialog.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if(getContext().getResources().getBoolean(R.bool.is_tablet)) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            params.width = (int)(size.x * 0.3);
        }
        else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        getWindow().setAttributes(params);
    }

    /**
     * Catches the NullPointerException raised while adapter is still null, so onStart and
     * selectLanguage can call this before or after onCreate.
     */
    private void refreshAdapter() {
        try {
            adapter.notifyDataSetChanged();
        }
        catch (NullPointerException npe) {
        }
    }

    private void setDefaultHeader() {
        headerText.setText("Select your language");
    }
}
