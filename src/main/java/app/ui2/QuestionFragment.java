package app.ui2;

import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import au.com.welvavan.evie.Models.ScalableImageView;
import app.model.Module;
import app.template.ArticleContentBuilder;
import app.ui.ContentFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * form that allows a user to submit a new question
 */
public class QuestionFragment extends ContentFragment {
    // our section (Q&A)
    Module section;
    // input controls
    EditText nameField;
    EditText questionField;
    Button submitButton;

    /**
     * load the header image
     */
    @Override
    protected void loadHeaderImage(RelativeLayout parent, ScalableImageView imageView, int index) {
        loadHeaderFallback(parent, imageView, index, AppConfig.getInstance(getActivity()).getMenuString(16));
    }

    /**
     * overrides default to set title and subtitle
     */
    @Override
    protected void addHeaderSubheader() {
        // add title and subtitle
        addSubheader(AppConfig.getInstance(getActivity()).getMenuString(16),
                AppConfig.getInstance(getActivity()).getStringForModule(section, 1));
    }

    @Override
    public void populateContent(RelativeLayout parent) {
        // build base layout
        super.populateContent(parent);
        // get config data ref (needed for colors)
        AppConfig appConfig = AppConfig.getInstance(getActivity());
        // initialize builder
        ArticleContentBuilder builder = new ArticleContentBuilder(getActivity(), contentLayout2);
        // build list using builder
        builder.reset();
        // get padding as pixels
        int paddingPx = AppUtils.dpToPx(8, getActivity());
        // calculate padding for middle (inner) elements
        int sidePadPx = paddingPx * 2; // 2 * padding on each side of element
        // add name textField
        nameField = new EditText(getActivity());
        nameField.setHint(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_620));
        // create layoutParams and add to container
        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParam.setMargins(sidePadPx, paddingPx, sidePadPx, paddingPx);
        nameField.setLayoutParams(nameParam);
        nameField.setLines(1);
        // A single-line field together with IME_ACTION_NEXT sends the keyboard's action key to the
        // question field.
        nameField.setSingleLine();
        nameField.setMaxLines(1);
        nameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        builder.addContentView(nameField);
        // add question textField
        questionField = new EditText(getActivity());
        questionField.setHint(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_621));
        // create layoutParams and add to container
        LinearLayout.LayoutParams notesParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        notesParam.setMargins(sidePadPx, paddingPx, sidePadPx, paddingPx);
        questionField.setLayoutParams(notesParam);
        questionField.setLines(5);
        questionField.setGravity(Gravity.TOP);
        // Keeps the multi-line question field visible when it takes focus.
        questionField.setOnFocusChangeListener(new FocusScrollListener(QuestionFragment.this));
        builder.addContentView(questionField);
        // add submit button
        submitButton = new Button(getActivity());
        // create layoutParams and add to container
        LinearLayout.LayoutParams remindParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        remindParam.setMargins(sidePadPx, paddingPx, sidePadPx, paddingPx);
        submitButton.setLayoutParams(remindParam);
        submitButton.setBackgroundColor(appConfig.getColor(8));
        submitButton.setTextColor(appConfig.getColor(9));
        submitButton.setText("Submit");
        submitButton.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        submitButton.setTextSize(18);
        // assign onclick listener
        submitButton.setOnClickListener(new BackClickListener(QuestionFragment.this));
        builder.addContentView(submitButton);
        // build
        builder.flush();
        // add footer spacer
        builder.addSpacer();
        // The layout animation runs only on the first load; the flag is cleared so rebuilds are
        // not animated.
        if (animateOnLoad) {
            animateOnLoad = false;
            contentLayout2.setLayoutAnimation(
                    AnimationUtils.loadLayoutAnimation(getActivity(), au.com.welvavan.stmary.R.anim.table_layout));
        }
    }

    /**
     * submit a new question
     */
    public void submitQuestion() {
        // build json packet by default
        JSONObject requestData = AppConfig.buildDefaultJson(getActivity());
        // add module & form elements
        try {
            // check to see if message data entered
            if (questionField.getText().toString().length() < 1) {
                Toast.makeText(getActivity(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_622), Toast.LENGTH_LONG).show();
                return;
            }
            // add module ID
            requestData.put("moduleid", section.getModuleId());
            // add name
            requestData.put("name", nameField.getText().toString());
            // add question
            requestData.put("question", questionField.getText().toString());
            // submit to api
            JsonCallback submitTask = new JsonCallback(this, ApiConfig.getQuestionAddUrl());
            submitTask.execute(requestData);
        } catch (JSONException e) {
            Toast.makeText(getActivity(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_623), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * submit complete callback
     *
     * @param jsonData response data
     */
    final void handleSubmitResult(JSONObject jsonData) {
        // enable submit button
        submitButton.setEnabled(true);
        // check for success response
        int response = 0;
        // A null response means the request failed; a missing response code stays zero and is
        // treated as a failure.
        if (jsonData == null) {
            Toast.makeText(getActivity(), AppConfig.getInstance(getActivity()).getMenuString(54), Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // check response and show alert to user
                response = jsonData.getInt("response");
            } catch (JSONException e) {
                // throw away
            }
        }
        // Only a response code of 200 counts as success, and only then is the question field
        // cleared.
        if (response == HttpURLConnection.HTTP_OK) {
            // success, clear question field
            questionField.setText("");
            Toast.makeText(getActivity(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_624),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_623),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * must be called after constructor to set section
     *
     * @param section section
     */
    public void setSection(Module section) {
        // Must be set before loading, because the subheader and submission both read section.
        this.section = section;
    }
}
