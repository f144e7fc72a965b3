/*
 * Builds an editable form for one member: name, phone and email inputs, plus one option row per
 * Module showing the chosen child options. Construction inflates the layout, binds the inputs,
 * then adds rows that each register a MenuItemHolder. Tapping a row opens AnswerSelectionDialog
 * through showOptionPicker, and OptionsSelectionListener writes the choice into the holder and
 * calls refreshOptionText. Typed text reaches name, phone and email through FieldTextWatcher, and
 * getOptions returns each row's index list in groups order.
 */
package app.selberio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.UUID;

import app.popup.AnswerSelectionDialog;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

import app.model.Module;

public class RiskMemberFormView extends LinearLayout
{

	public TextView headerDescription;
	public ImageView headerImage;
	public EditText nameInput;
	public EditText phoneInput;
	public EditText emailInput;
	LinearLayout nameInputLayout;
	LinearLayout phoneInputLayout;
	LinearLayout emailInputLayout;
	RelativeLayout saveContainer;
	/**
	 * Loaded in initialize; supplies menu strings, module titles and the accent colour.
	 */
	private AppConfig strings;
	private int colour;
	private View.OnClickListener headerClickListener;
	private View.OnClickListener saveClickListener;
	private final int rowSpacing = 6;
	/**
	 * One option row is built per Module, in list order, and menuHolders and getOptions follow the
	 * same order.
	 */
	private ArrayList<Module> groups;
	private boolean isNewMember = false;
	private int verticalPadding;
	private int horizontalPadding;
	private Context appContext;
	private UUID memberId;
	/**
	 * FieldTextWatcher writes these three fields directly, keeping them in step with the inputs.
	 */
	String name;
	String phone;
	String email;
	/**
	 * Index i holds the row for groups.get(i).
	 */
	public ArrayList<MenuItemHolder> menuHolders;

	/**
	 * memberID must parse as a UUID, or UUID.fromString throws IllegalArgumentException before any
	 * view exists. The fields are set before initialize so that bindViews can fill the inputs from
	 * them.
	 */
	public RiskMemberFormView(Context context, String memberName, String memberPhone, String memberEmail,
							  String memberID, ArrayList<ArrayList<Integer>> StoredMemberOptions, ArrayList<Module> groups)
	{
		super(context);

		this.groups = groups;

        this.appContext = context;
        this.name = memberName;
        this.phone = memberPhone;
        this.email = memberEmail;
		this.memberId = UUID.fromString(memberID);
		initialize(context);

		// Stored lists line up with groups by index and must not outnumber them, or
		// menuHolders.get throws. Each list is taken by reference, so later picks edit the
		// caller's list. Example: [[0, 2]] shows children 0 and 2 of the first module on two
		// lines, replacing the placeholder that initialize set.
		for (int i = 0; i < StoredMemberOptions.size(); i++)
		{
			this.menuHolders.get(i).selectedIndexes = StoredMemberOptions.get(i);
			refreshOptionText(this.menuHolders.get(i));
		}
	}

	/**
	 * A new member gets a random UUID and starts with empty inputs and no selections.
	 */
	public RiskMemberFormView(Context context, ArrayList<Module> groups)
	{
		super(context);
		this.groups = groups;

		// initNewMember runs first, but initialize then replaces its menuHolders with a fresh
		// list.
		initNewMember();
		initialize(context);
	}

	/**
	 * Needs the layout inflated and strings, colour and paddings set, all of which initialize does
	 * before calling this.
	 */
	private void bindViews()
	{
		LinearLayout.LayoutParams vParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																		 LinearLayout.LayoutParams.WRAP_CONTENT);
		vParam1.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

		this.setLayoutParams(vParam1);

		LinearLayout headerContainer = findViewById(R.id.formTitleBar);
		headerContainer.setBackgroundColor(colour);

		TextView mTitle = headerContainer.findViewById(R.id.headerTitleTxtView);
		mTitle.setText(AppConfig.getInstance(appContext).getMenuString(AppLogger.CODE_582));
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appContext.getResources().getDimension(R.dimen.bodyTextTitle));

		TextView mDescription = headerContainer.findViewById(R.id.headerBtnDescripTxt);
		mDescription.setText(AppConfig.getInstance(appContext).getMenuString(AppLogger.CODE_583));
		mDescription.setTextColor(Color.WHITE);
		mDescription.setTextSize(AppUtils.dpToPx(6, appContext));

		headerImage = headerContainer.findViewById(R.id.headerImgBtn);
		headerImage.setBackgroundColor(0x00000000);
		headerImage.setClickable(true);

		// Has the same view id as the description label above, so header clicks register on that
		// label.
		headerDescription = headerContainer.findViewById(R.id.headerBtnDescripTxt);
		LinearLayout.LayoutParams vparam_inputContainers = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																							 LinearLayout.LayoutParams.WRAP_CONTENT);
		vparam_inputContainers.setMargins(0, verticalPadding, 0, verticalPadding);
		this.nameInputLayout = findViewById(R.id.nameInputLayout);
		this.phoneInputLayout = findViewById(R.id.phoneInputLayout);
		this.emailInputLayout = findViewById(R.id.emailInputLayout);

		this.saveContainer = findViewById(R.id.risk_form_save_container);
		TextView saveButton = saveContainer.findViewById(R.id.risk_form_save_button);
		saveButton.setText(strings.getMenuString(18));
		nameInput = nameInputLayout.findViewById(R.id.inputValueName);
		phoneInput = phoneInputLayout.findViewById(R.id.inputValuePhone);
		emailInput = emailInputLayout.findViewById(R.id.inputValueEmail);

        // The watchers are attached before the setText calls below, so each setText fires
        // afterTextChanged and the field is rewritten with the editor's text; a null name thus
        // becomes an empty string.
        this.nameInput.addTextChangedListener(new FieldTextWatcher(this, this.nameInput));
        this.phoneInput.addTextChangedListener(new FieldTextWatcher(this, this.phoneInput));
        this.emailInput.addTextChangedListener(new FieldTextWatcher(this, this.emailInput));

		this.nameInput.setHint(AppConfig.getInstance(appContext).getMenuString(AppLogger.CODE_584));
		this.phoneInput.setHint(AppConfig.getInstance(appContext).getMenuString(AppLogger.CODE_585));
		this.emailInput.setHint(AppConfig.getInstance(appContext).getMenuString(AppLogger.CODE_586));

        this.nameInput.setText(this.name);
        this.phoneInput.setText(this.phone);
        this.emailInput.setText(this.email);
	}

	/**
	 * The row is inflated without a parent, so it gets its layout params here before being added
	 * to container.
	 */
	private void addOptionRow(LayoutInflater inflater, Module module, ViewGroup container)
	{
		View inflated = inflater.inflate(R.layout.risk_select_list_layout, null);

		LinearLayout.LayoutParams vParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																		 LinearLayout.LayoutParams.WRAP_CONTENT);
		vParam1.setMargins(0, verticalPadding, 0, verticalPadding);
		inflated.setLayoutParams(vParam1);

		TextView titleText = (TextView) inflated.findViewById(R.id.selectListTitle);
		TextView descriptionText = (TextView) inflated.findViewById(R.id.selectListBtnDesc);
		TextView selectedOptionText = (TextView) inflated.findViewById(R.id.riskOptionSelection);
		ImageButton button = (ImageButton) inflated.findViewById(R.id.selectListImgBtn);

		// MULTIPLY tints the button image with the accent colour.
		button.setColorFilter(colour, PorterDuff.Mode.MULTIPLY);

		titleText.setText(strings.getStringForModule(module, 1));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appContext.getResources().getDimension(R.dimen.bodyTextTitle));
		titleText.setTextColor(colour);
		descriptionText.setText("Edit");
		descriptionText.setTextSize(AppUtils.dpToPx(6, appContext));
		descriptionText.setTextColor(colour);

		LinearLayout.LayoutParams indentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The selection text is indented on the left by twice the horizontal padding.
		indentParams.setMargins(horizontalPadding * 2, verticalPadding, horizontalPadding, 0);

		selectedOptionText.setTypeface(null, Typeface.ITALIC);
		selectedOptionText.setTextSize(AppUtils.dpToPx(6, appContext));
		selectedOptionText.setLayoutParams(indentParams);

		// Appending keeps menuHolders in the same order as groups, which getOptions and the
		// stored-options constructor rely on.
		MenuItemHolder holder = new MenuItemHolder(this, module, selectedOptionText, button);
		this.menuHolders.add(holder);

		// Both the Edit label and the image button open the same picker for this holder.
		descriptionText.setOnClickListener(new OptionEditClickListener(this, holder));
		button.setOnClickListener(new OptionButtonClickListener(this, holder));
		container.addView(inflated);
	}

	/**
	 * Order matters: strings, paddings and colour must exist before bindViews and addOptionRow
	 * read them, and the layout must be inflated before any findViewById.
	 */
	private void initialize(Context context)
	{
		strings = AppConfig.getInstance(context);
        // Reset on both construction paths, so every row starts with an empty selection.
        this.menuHolders = new ArrayList<MenuItemHolder>();
        this.appContext = context;
		horizontalPadding = AppUtils.dpToPx(16, context);
		verticalPadding = AppUtils.dpToPx(8, context);
		colour = strings.getColor(11);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.risk_member_form_layout, this, true);

		ViewGroup container = (ViewGroup) findViewById(R.id.risk_form_container);

        String phone = strings.getMenuString(AppLogger.CODE_341);
		// A colon is appended to the configured string for the phone title.
		phone += ":";

		TextView temp = findViewById(R.id.inputTitlePhone);
		temp.setText(phone);
		// bind the data input views to their controls
		bindViews();

		// populate the menu item views with the relevant text and data
		for (Module module : groups)
		{
			addOptionRow(inflater, module, container);
		}

		// Every holder is still empty here, so each row shows the placeholder string until stored
		// selections are loaded.
		for (MenuItemHolder item : menuHolders)
		{
			refreshOptionText(item);
		}

	}

	private void initNewMember()
	{
		isNewMember = true;
		memberId = UUID.randomUUID();
		this.menuHolders = new ArrayList<MenuItemHolder>();
	}

	/**
	 * Indexes are positions in holder.group.children and must be in range. Names are joined in
	 * selection order by the line separator, with none at the end: indexes [2, 0] give child 2's
	 * text, a new line, then child 0's text. An empty list shows the placeholder menu string.
	 */
	final void refreshOptionText(MenuItemHolder holder)
	{
		int selectedCount = holder.selectedIndexes.size();

		if (selectedCount != 0 && !holder.selectedIndexes.isEmpty())
		{
			StringBuilder builder = new StringBuilder();

			for (int i = 0; i < selectedCount; i++)
			{
				Module o = holder.group.children.get(holder.selectedIndexes.get(i));
				builder.append(strings.getStringForModule(o, 1));
				if (i < selectedCount - 1)
				{
					builder.append(System.getProperty("line.separator"));
				}
			}

			holder.selectionText.setText(builder);
			return;
		}

		holder.selectionText.setText(AppConfig.getInstance(appContext).getMenuString(AppLogger.CODE_587));
	}

	public void setHeaderClickListener(OnClickListener listener)
	{
		// A null listener is ignored, leaving any earlier one in place.
		if (listener == null)
		{
			return;
		}

		this.headerClickListener = listener;
		// Both header views get the same listener; they exist once bindViews has run.
		if (this.headerImage != null)
		{
			this.headerImage.setOnClickListener(listener);
		}
		if (this.headerDescription != null)
		{
			this.headerDescription.setOnClickListener(this.headerClickListener);
		}
	}

	public void setSaveClickListener(OnClickListener listener)
	{
		// Unlike the header setter, this passes null through, which clears the listener.
		this.saveClickListener = listener;
		if (this.saveContainer != null)
		{
			// The whole save container is the click target, not only its button text.
			this.saveContainer.setOnClickListener(listener);
		}
	}


	public String getEmail()
	{
		return this.email;
	}


    public String getName()
	{
		return this.name;
	}


	public String getPhone()
	{
		return this.phone;
	}

	public String getMemberID()
	{
		// Returns the UUID's string form, which is random for new members and the parsed input
		// otherwise.
		return this.memberId.toString();
	}
	/**
	 * Select all selected options from each option menu item and store these selections.
	 * @return A list selected indexes for each option menu item with its type (each type consists of an Integer array). The index of a value in the Integer array corresponds to the option selected
	 */
	public ArrayList<ArrayList<Integer>> getOptions()
	{
		// The inner lists are the holders' live lists, not copies, so later selections change a
		// result that was already returned.
		ArrayList<ArrayList<Integer>> options = new ArrayList<ArrayList<Integer>>();

		for (int i = 0; i < this.menuHolders.size(); i++)
		{
			options.add(this.menuHolders.get(i).selectedIndexes);
		}

		return options;
	}

	/**
	 * Hides the email input row
	 */
	public void hideEmailInput()
	{
		if (this.emailInputLayout != null)
		{
			// GONE also removes the row's space from the layout.
			this.emailInputLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the save input row
	 */
	public void hideSaveButton()
	{
		if (this.saveContainer != null)
		{
			this.saveContainer.setVisibility(View.GONE);
		}
	}


	public ArrayList<MenuItemHolder> getMenuHolder()
	{
		// Returns the live list, so changes to it affect getOptions.
		return this.menuHolders;
	}


	public void showOptionPicker(MenuItemHolder holder)
	{
		// The dialog gets the row's children and its current selection list, and its results come
		// back through OptionsSelectionListener.
		AnswerSelectionDialog dialog = new AnswerSelectionDialog(appContext,
				holder.group.children,
				holder.selectedIndexes,
				new OptionsSelectionListener(this, holder));
		dialog.setSelectionLimits(1, 0);
		dialog.show();
	}


	public void setEmail(String email)
	{
		// setText fires FieldTextWatcher, which writes the editor text back to this field, so a
		// null argument ends up as an empty string.
		this.email = email;
		this.emailInput.setText(email);
	}

	public void setName(String name)
	{
		// As in setEmail, the watcher stores the editor's text again after setText.
		this.name = name;
		this.nameInput.setText(name);
	}

	public void setPhone(String mobile)
	{
		// As in setEmail, the watcher stores the editor's text again after setText.
		this.phone = mobile;
		this.phoneInput.setText(mobile);
	}

	public void setUUID(String uuid){
		// An invalid string throws IllegalArgumentException and leaves memberId unchanged.
		this.memberId = UUID.fromString(uuid);
	}
}
