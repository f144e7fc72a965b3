/*
 * A code and email dialog whose behaviour is driven by two integers. dialogType picks what the
 * input is checked against: a configured access code, a module PIN, or an email address sent to a
 * server. mode picks what the OK and Cancel buttons do next. initViews sets the opening text for
 * each type, onSubmit validates the input, and the show* methods swap the visible controls and set
 * mode as each step or server reply arrives. Outcomes reach an optional ItemActionHandler through
 * onItemChanged on success and onItemSelect on cancel or back.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Module;
import app.model.ModuleQueries;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.FeedbackStore;
import app.util.ModuleUtils;
import app.util.ProjectStore;

public class LoginDialog extends Dialog implements View.OnClickListener{

    /**
     * Module whose PIN and texts type 5 uses. It is null with the two-argument constructor, and a
     * type 5 dialog then refuses to show.
     */
    private Module profileItem;

    private TextView headerView;
    private TextView subheaderView;
    private TextView detailsView;
    private EditText codeInput;
    private TextView forgotPasswordView;
    private Button okButton;
    private Button cancelButton;
    /**
     * Optional; when it is null, success and cancel simply dismiss the dialog.
     */
    private ItemActionHandler listener;
    private ProgressBar loadingView;
    /**
     * Button state read by onClick. 0 submits the input, 2 acknowledges success, 3 means OK only
     * dismisses, 4 means OK switches to email entry and Cancel resends, 5 means OK requests a
     * recovery code, and 6 means OK dismisses after a request result. resendCode sets 1, but
     * showRetryState replaces it with 3 straight away.
     */
    private int mode = 0;
    /**
     * Rewritten in initViews so that 2 becomes 3 and 6 becomes 7; onSubmit therefore never sees 2
     * or 6.
     */
    private int dialogType;
    /**
     * Read only for type 7, where it must be a JSONObject. submitEmailUpdate adds the "email" key
     * to this same object before sending it.
     */
    public Object pendingData;
    /**
     * Cleared only when type 5 has no module; show() then logs instead of displaying.
     */
    private boolean canShow = true;
    /**
     * Passed to the listener unchanged; nothing in this class sets it to true.
     */
    private boolean remember = false;

    public LoginDialog(Context context, int type) {
        super(context);
        dialogType = type;
        // initViews reads dialogType, so the type has to be assigned first.
        this.initViews();
    }

    public LoginDialog(Context context,int type ,Module module)
    {
        super(context);
        this.dialogType = type;
        profileItem = module;
        // profileItem must be set before initViews, which reads it for type 5.
        this.initViews();
    }

    public void setListener(ItemActionHandler listener)
    {
        this.listener = listener;
    }

    private void onSubmit()
    {
        InputMethodManager imm = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every submit, including an empty one.
        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);

        String code = codeInput.getText().toString();
        // Empty input only re-shows the prompt for the current type; it calls no server and leaves
        // mode unchanged.
        if(code.length() == 0)
        {
            showInputState();
            return;
        }

        forgotPasswordView.setVisibility(View.GONE);

        switch(this.dialogType)
        {
            case 1:

                // Type 1 compares without regard to case against a configured code. With a stored
                // code "Open", the input "OPEN" passes.
                String correctCode = AppConfig.getInstance(this.getContext()).getString(1, 1, 3);
                correctCode = correctCode.toLowerCase();
                if(!code.toLowerCase().equals(correctCode))
                {
                    this.showInputState();
                }
                else
                {
                    // On a match, access is stored before the success screen (mode 2), whose OK
                    // then notifies the listener.
                    ProjectStore.enablePasswordAccess(this.getContext());
                    AppConfig config = AppConfig.getInstance(this.getContext());
                    this.showSuccessState(config.getMenuString(31), config.getMenuString(32));


                }

                break;
            case 5:
            {
                AppConfig config = AppConfig.getInstance(this.getContext());
                String modulePin = config.getStringForModule(this.profileItem, 2);
                // Only the module string exactly equal to "1" makes the check case-sensitive; any
                // other value, including an empty one, ignores case.
                boolean caseSensitive = config.getStringForModule(this.profileItem,3).equals("1");
                // && binds tighter than ||, so this reads as (case-sensitive and exact match) or
                // (not case-sensitive and match ignoring case). PIN "AbC" with input "abc" passes
                // when the flag is "0" and shakes when it is "1".
                if(caseSensitive && modulePin.equals(code) || !caseSensitive && modulePin.equalsIgnoreCase(code))
                {
                    if(this.listener != null)
                    {
                       // When a listener exists, closing the dialog is left to it; this branch
                       // does not dismiss.
                       this.listener.onItemChanged(this, this.dialogType, this.remember);
                    }
                    else
                    {
                        this.dismiss();
                    }
                }
                else
                {
                    // A wrong PIN keeps both the input and the mode, so the user can retry at
                    // once.
                    Animation shake = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
                    codeInput.startAnimation(shake);
                }
                break;
            }
            case 3:
            case 7:
            {
                // Both email types check the address against the platform email pattern first; an
                // invalid address only shakes the field.
                if(!Patterns.EMAIL_ADDRESS.matcher(code).matches())
                {
                    Animation shake = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
                    codeInput.startAnimation(shake);

                }
                else
                {
                    if(this.dialogType == 3)
                    {
                        this.startEmailLogin(code);
                    }
                    else
                    {
                        this.submitEmailUpdate(code, this.pendingData);
                    }
                }



                break;
            }
        }


    }

    private void resendCode()
    {
        // No request is sent from here. The method ends in the retry state, so mode becomes 3 and
        // OK then closes the dialog.
        showLoading();
        this.mode = 1;
        this.showRetryState();

    }

    private void startEmailLogin(String email)
    {
        showLoading();
        // buildExport supplies the request body. The enabled app ids are added under "profiles"
        // only when there is at least one.
        JSONObject moduleJson = FeedbackStore.buildExport(this.getContext(), email);
        try{

          ArrayList<String> appIds = ModuleUtils.getEnabledAppIds(this.getContext());
          if(appIds != null && appIds.size() > 0)
            {
               JSONArray arr = new JSONArray();
               for(String appId: appIds)
               {
                   arr.put(appId);
               }
               moduleJson.put("profiles",arr);
            }
        }
        catch(Exception ex)
        {

        }

        // A null export ends here, because any put on it fails inside the try above. It shows the
        // retry state instead of sending anything.
        if(moduleJson != null)
        {
            // showLoading above hides every button while SuccessCallback runs with this dialog as
            // its target.
            new SuccessCallback(this, ApiConfig.getEmailNotesUrl()).execute(new JSONObject[]{ moduleJson });
        }
        else
        {
            this.showRetryState();
        }

    }

    private void submitEmailUpdate(String email, Object data)
    {
        showLoading();
        // instanceof is also false for null, so a missing pendingData goes straight to the retry
        // state.
        if(data instanceof JSONObject)
        {
            try{
                ((JSONObject)data).put("email",email);
            }
            catch(JSONException jx)
            {
                this.showRetryState();
                return;
            }

            // The request body is pendingData itself, now carrying the typed address.
            new ConfirmCallback(this, ApiConfig.getEmailRiskReportUrl()).execute(new JSONObject[]{ (JSONObject)data });

        }
        else
        {
            this.showRetryState();
        }


    }


    private void requestLoginCode()
    {
        // Reached from mode 5 (forgot password). The code input is reused as the email field.
        String email = codeInput.getText().toString();
        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            Animation shake = AnimationUtils.loadAnimation(this.getContext(), R.anim.shake);
            codeInput.startAnimation(shake);
            return;
        }

        showLoading();

        try{
            JSONObject moduleJson = AppConfig.buildDefaultJson(this.getContext());
            moduleJson.put("email",email);
           new ResultCallback(this,ApiConfig.getRecoverAccessCodeUrl()).execute(new JSONObject[]{ moduleJson });
        }
        catch(JSONException jx)
        {
            // A JSON failure while building the body shows the failed-request screen. That screen
            // keeps mode 5, so OK tries the request again.
            this.showRequestResult(false);
        }


    }

    private void showInputState()
    {
        // Restores the input screen after empty or wrong input. Mode is left untouched, so
        // pressing OK repeats the same action.
        loadingView.setVisibility(View.INVISIBLE);
        codeInput.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        subheaderView.setVisibility(View.VISIBLE);
        //set the content

        AppConfig config = AppConfig.getInstance(this.getContext());
        if(dialogType == 3)
        {
            setMessage(config.getMenuString(301), AppConfig.getInstance(this.getContext()).getMenuString(AppLogger.EMAIL_PROMPT_TEXT), false);
        }
        else if(dialogType == 5)
        {
           setMessage(config.getMenuString(301), AppConfig.getInstance(this.getContext()).getMenuString(AppLogger.PIN_RETRY_TEXT), false);
        }
        else
        {
            // Other types use menu string 53 as the prompt and fall back to the code-retry text
            // when it is empty.
            String buttonText = config.getMenuString(53);
            if(TextUtils.isEmpty(buttonText))
            {
                buttonText = AppConfig.getInstance(this.getContext()).getMenuString(AppLogger.CODE_RETRY_TEXT);
            }
            setMessage(config.getMenuString(301), buttonText, false);
        }

    }


    /**
     * Package-private and final, like the other result screens below. For type 4, OK becomes a
     * plain close (mode 3); every other type gets its input and Cancel back for another try.
     */
    final void showLoginError()
    {
        loadingView.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.VISIBLE);
        subheaderView.setVisibility(View.VISIBLE);

        AppConfig config = AppConfig.getInstance(this.getContext());

        setMessage(config.getMenuString(301), config.getMenuString(54), false);

        if(dialogType == 4){
            this.mode = 3;
            codeInput.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.GONE);
            okButton.setText(AppConfig.getInstance(this.getContext()).getMenuString(34));

        }
        else
        {
            codeInput.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Final failure screen: the input and Cancel are hidden, and mode 3 makes OK only dismiss.
     */
    final void showRetryState(){

        loadingView.setVisibility(View.INVISIBLE);
        codeInput.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);


        okButton.setText(AppConfig.getInstance(this.getContext()).getMenuString(34));

        subheaderView.setVisibility(View.VISIBLE);

        AppConfig config = AppConfig.getInstance(this.getContext());

        this.mode = 3;
        setMessage(config.getMenuString(301),
                AppConfig.getInstance(this.getContext()).getMenuString(AppLogger.REQUEST_FAILED_TEXT), false);

    }

    final  void showRequestResult(boolean success)
    {
        loadingView.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.VISIBLE);
        subheaderView.setVisibility(View.VISIBLE);
        AppConfig config = AppConfig.getInstance(this.getContext());
        setMessage(config.getMenuString(4001), config.getMenuString(success ? 4003 : 4004), false);
        // Success hides Cancel and sets mode 6, so OK dismisses. Failure keeps the current mode (5
        // after forgot password) and re-shows the input, so OK sends the request again.
        if(success)
        {
            this.mode = 6;
            cancelButton.setVisibility(View.GONE);
        }
        else
        {
            cancelButton.setVisibility(View.VISIBLE);
            codeInput.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading()
    {
        // Every button is hidden while a request runs, so onClick cannot fire a second submit. The
        // subheader text is also cleared.
        setMessage(AppConfig.getInstance(this.getContext()).getMenuString(8), "", false);
        loadingView.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);
        subheaderView.setVisibility(View.INVISIBLE);
    }

    final void showSuccessState(String subheader, String details)
    {
        // Mode 2 makes OK report onItemChanged. The message goes to the details view because
        // showDetails is true.
        this.mode = 2;
        codeInput.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        subheaderView.setVisibility(View.VISIBLE);
        this.setMessage(subheader,details,true);
    }


    public void initViews()
    {

        // Window features must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.delegate_login_material);
        this.getWindow().setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.popup_background));


        int accentColor = AppConfig.getInstance(this.getContext()).getColor(11);

        forgotPasswordView = (TextView)findViewById(R.id.login_forgot_password);

        headerView = (TextView)findViewById(R.id.login_header);
        headerView.setTextColor(accentColor);

        subheaderView = (TextView)findViewById(R.id.login_subheader);
        detailsView = (TextView)findViewById(R.id.login_details);


        codeInput = (EditText)findViewById(R.id.login_code);
        // SRC_IN recolours the input's background with the accent colour while keeping its shape.
        codeInput.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);


        loadingView = (ProgressBar)findViewById(R.id.login_loading);

        AppConfig config = AppConfig.getInstance(this.getContext());

        okButton = (Button)findViewById(R.id.login_ok);
        okButton.setTextColor(accentColor);
        okButton.setText(config.getMenuString(34));

        cancelButton = (Button)findViewById(R.id.login_cancel);
        cancelButton.setTextColor(accentColor);
        cancelButton.setText(config.getMenuString(40));


        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);

        forgotPasswordView.setVisibility(View.GONE);
        switch(this.dialogType)
        {
            case 5:
            {
                if(this.profileItem == null){
                    this.canShow = false;
                }
                else
                {
                    // The parent module's text becomes the header and this module's own text the
                    // line below it. Each falls back to a fixed PIN string when empty.
                    String subheader = config.getStringForModule(this.profileItem, 4);
                    Module bulletin = ModuleQueries.getParent(this.getContext(), this.profileItem);
                    String details = config.getStringForModule(bulletin, 1);
                    if(TextUtils.isEmpty(subheader))
                    {
                        subheader = AppConfig.getInstance(this.getContext()).getMenuString(AppLogger.PIN_PROMPT_TEXT);
                    }
                    if(TextUtils.isEmpty(details))
                    {
                        details = AppConfig.getInstance(this.getContext()).getMenuString(AppLogger.PIN_TITLE_TEXT);
                    }
                    setMessage(details,subheader,false);
                }

                break;
            }
            case 2:
            case 6:
            {
                // Types 2 and 6 are only entry points. They become 3 (email login) and 7 (email
                // update) for onSubmit and showInputState.
                this.dialogType = this.dialogType == 2 ? 3 : 7;

                okButton.setText(config.getMenuString(34));
                cancelButton.setText(config.getMenuString(40));

                setMessage(config.getMenuString(57), AppConfig.getInstance(this.getContext())
                        .getMenuString(AppLogger.EMAIL_PROMPT_TEXT), false);

                 codeInput.setVisibility(View.VISIBLE);

                ProjectStore store = new ProjectStore();
                store.load(this.getContext(), config.projectId);
                try{
                // Prefills the address from the stored profile; any failure leaves the field as
                // laid out.
                String existingText = AppConfig.getInstance(this.getContext()).getProfileJsonOrDefault("email");
                codeInput.setText(existingText);
                }
                catch(Exception ex)
                {

                }

                this.mode = 0;

                break;
            }
            default:
            {
                // Every other type shows a header built from two configured strings joined by a
                // newline.
                String subheader = config.getMenuString(30)+"\n"+config.getString(2,1,1);
                String details = config.getMenuString(55);
                if(TextUtils.isEmpty(details))
                {
                    details = AppConfig.getInstance(this.getContext()).getMenuString(55);
                }
                setMessage(subheader,details, false);
                break;
            }

        }




    }

    public void setMessage(String subheader, String details, boolean showDetails)
    {
        // The first argument always goes to the header. showDetails decides whether the second
        // lands in the details view or the subheader, and the other view is hidden.
        headerView.setText(subheader);
        if(showDetails)
        {
            detailsView.setVisibility(View.VISIBLE);
            subheaderView.setVisibility(View.INVISIBLE);
            detailsView.setText(details);

        }
        else
        {
            detailsView.setVisibility(View.INVISIBLE);
            subheaderView.setVisibility(View.VISIBLE);
            subheaderView.setText(details);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The listener's answer is ignored here; back always dismisses through super.
        if(this.listener != null)
        {
            this.listener.onItemSelect(this, this.dialogType);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view)
    {
        if(view == okButton)
        {
            switch(this.mode)
            {
                case 0:
                {
                    this.onSubmit();
                    break;
                }
                case 1:
                {
                    break;
                }
                case 2:
                {
                    if(this.listener != null)
                    {
                        this.listener.onItemChanged(this, this.dialogType, this.remember );
                    }
                    else {
                        this.dismiss();
                    }
                    break;
                }
                case 3:
                {
                    this.dismiss();
                    break;
                }
                case 4:
                {
                    // Switches to email login: type 3 and mode 0, with the field prefilled from
                    // the saved project email.
                    this.dialogType = 3;
                    this.mode = 0;
                    AppConfig config = AppConfig.getInstance(this.getContext());

                    okButton.setText(config.getMenuString(34));
                    cancelButton.setText(config.getMenuString(40));

                    setMessage(config.getMenuString(57), AppConfig.getInstance(this.getContext())
                            .getMenuString(AppLogger.EMAIL_PROMPT_TEXT), false);

                    codeInput.setVisibility(View.VISIBLE);

                    ProjectStore store = new ProjectStore();
                    store.load(this.getContext(), config.projectId);
                    codeInput.setText(store.email);
                    break;
                }
                case 5:
                {
                    this.requestLoginCode();
                    break;
                }
                case 6:
                {
                    this.dismiss();
                    break;
                }
            }
        }
        else if(view == cancelButton)
        {
            // Cancel acts only in modes 0, 2, 4 and 5; in every other mode it is hidden or does
            // nothing.
            switch(this.mode)
            {
               case 0:
               case 5:
               {
                   if(this.listener != null)
                   {
                       // If onItemSelect returns true, the listener has taken over and the dialog
                       // stays open. If it returns false, or there is no listener, the dialog is
                       // dismissed.
                       if(!this.listener.onItemSelect(this, this.dialogType))
                       {
                           this.dismiss();
                       }
                   }
                   else
                   {
                       this.dismiss();
                   }
                  break;
               }
               case 2:
               {
                   // In the success state Cancel only notifies the listener; it does not dismiss.
                   if(this.listener != null)
                   {
                       this.listener.onItemChanged(this, this.dialogType, this.remember);

                   }
                   break;
               }
               case 4:
               {
                   // Type 4 is set first so that a later showLoginError switches to close-only
                   // mode.
                   this.dialogType = 4;
                   this.resendCode();
                   break;
               }
            }
        }
        else if(view == forgotPasswordView)
        {
            forgotPasswordView.setVisibility(View.GONE);
            // Mode 5 turns OK into a recovery-code request that uses whatever address is typed
            // into the code input.
            this.mode = 5;
            AppConfig config = AppConfig.getInstance(this.getContext());

            headerView.setText(config.getMenuString(4001));
            subheaderView.setText(config.getMenuString(4002));
        }
    }

    @Override
    public void show()
    {
        // canShow is false only for a type 5 dialog built without a module.
        if(canShow)
        {
            super.show();
        }
        else
        {
            AppLogger.logMessageIfNotEmpty("Invalid Popup");
        }
    }


}
