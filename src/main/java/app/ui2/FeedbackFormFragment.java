/*
 * Builds a feedback questionnaire from this form module's visible child modules, shows one input
 * widget per question type, checks required answers and posts the answers as JSON to the
 * submission endpoint. populateContent fills mItemViewHolders and extraFields, and submitIfValid
 * and buildPayload walk both lists later. Image questions pass through onFeedbackImage and
 * onImageUriReady using the pendingImage field. Submission runs submitIfValid, an optional
 * location permission step, submitForm, buildPayload and then ApiClient.post. onSubmitResponse
 * then records the form as answered in FeedbackStore, so a later build shows a confirmation unless
 * config flag 2 allows repeats. setEmbedded and setReferenceModule take effect only if called
 * before the view and content are built.
 */
package app.ui2;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.evie.Views.FeedbackEditText;
import au.com.welvavan.evie.Views.FeedbackImage;
import au.com.welvavan.evie.Views.FeedbackMultiSelect;
import au.com.welvavan.evie.Views.SegmentedRadioGroup;
import au.com.welvavan.evie.Views.StarRatingBar;
import au.com.welvavan.stmary.R;

import app.model.Module;
import app.model.ModuleQueries;
import app.popup.FeedbackCheckBoxView;
import app.popup.FeedbackImageListener;
import app.template.ArticleContentBuilder;
import app.template.PageTemplate;
import app.template.TemplateLoader;
import app.tasks.ApiClient;
import app.ui.BaseActivity;
import app.ui.ContentFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.FeedbackStore;
import app.util.LanguageU;
import app.util.LocationUtils;
import app.util.ProjectStore;
import imagepicker.BackPressListener;
import imagepicker.ImagePicker;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFormFragment
      extends ContentFragment
      implements FeedbackImageListener, BackPressListener
{
   /**
    * One holder per question that has an input view, in display order; each clear button's tag is
    * an index into this list. It is created in populateContent, so it stays null until the form
    * has been built.
    */
   ArrayList<ItemViewHolder> mItemViewHolders;
   /**
    * The image question waiting on the image picker. onFeedbackImage sets it, and onImageUriReady
    * or onCancelled clears it, so only one picker result is tracked at a time.
    */
   private FeedbackImage pendingImage;
   /**
    * True when the form is forced anonymous: extra mode 2, or mode 1 when the delegate id is not a
    * UUID. It adds "anonymous":"1" to the payload and shows the anonymity note.
    */
   private Boolean anonymous = false;
   /**
    * Created only when config flag 5 is set for this form; submitIfValid tests the same flag
    * before reading it.
    */
   private FeedbackCheckBoxView locationField;
   /**
    * Checkboxes appended below the questions. Each checked one adds its key and value to the
    * payload, except the "location" key, which adds coordinates instead.
    */
   private List<FeedbackCheckBoxView> extraFields;
   /**
    * Set by setEmbedded. It hides the header subheader, forces header type 0, adds bottom spacing
    * to confirmation views and drops the trailing spacer.
    */
   private boolean embedded = false;
   /**
    * Optional module the feedback refers to. Its template and module ids are sent with the answers
    * and form part of the answered key; both are 0 when it is null.
    */
   private Module referenceModule;


   /**
    * Adds form fields to AppConfig.buildDefaultJson. Returns null on a JSONException or when
    * location access is refused, and submitForm turns that null into an error toast.
    */
   private JSONObject buildPayload() {
      try {
         JSONObject payload = AppConfig.buildDefaultJson(getActivity());
         payload.put("formModuleId", moduleId);
         if (referenceModule == null)
         {
            payload.put("referenceTemplateId", 0);
            payload.put("referenceModuleId", 0);
         }
         else
         {
            payload.put("referenceTemplateId", referenceModule.getTemplateId());
            payload.put("referenceModuleId", referenceModule.getModuleId());
         }

         // Answers are keyed "q-<moduleId>", so question module 57 becomes "q-57". A question
         // whose widget does not report isLoaded is left out of the payload entirely.
         for (ItemViewHolder holder : mItemViewHolders) {
            if (!holder.status.isLoaded()) {
               continue;
            }
            // Image questions send the chosen image's URI rather than getData().
            if (holder.status instanceof FeedbackImage) {
               payload.put(String.format(Locale.ENGLISH, "q-%d",
                     holder.item.getModuleId()), ((FeedbackImage) holder.status).getUri());
            } else {
               payload.put(String.format(Locale.ENGLISH, "q-%d",
                     holder.item.getModuleId()), holder.status.getData());
            }
         }
         for (FeedbackCheckBoxView checkBoxView : extraFields) {
            // The anonymous checkbox from extra mode 1 goes through this branch, sending its key
            // and value only when checked.
            if (!checkBoxView.getKey().equalsIgnoreCase("location")) {
               if (checkBoxView.isChecked()) {
                  payload.put(checkBoxView.getKey(), checkBoxView.getValue());
               }
            } else if (checkBoxView.isChecked()) {
               // latLong[0] holds the latitude and latLong[1] the longitude; both are sent as
               // strings.
               double[] latLong = new double[2];
               // If access is refused, the whole submission is abandoned by returning null. If
               // access is granted but getLastLocation returns false, the payload is still sent,
               // only without coordinates.
               if (LocationUtils.requestLocationAccess(getActivity())) {
                  if (LocationUtils.getLastLocation(getActivity(), latLong)) {
                     payload.put("latitude", Double.toString(latLong[0]));
                     payload.put("longitude", Double.toString(latLong[1]));
                  }
               } else {
                  return null;
               }
            }
         }
         // Set only for forced anonymity; an anonymous checkbox reports through extraFields above
         // instead.
         if (anonymous) {
            payload.put("anonymous", "1");
         }
         return payload;
      } catch (JSONException e) {
         return null;
      }
   }

   /**
    * A null response shows menu string 54 as a toast, and only while the fragment is attached.
    */
   final void onSubmitResponse(JSONObject response) {
      if (response == null) {
         //show error message here
         if (getActivity() != null) {
            Toast.makeText(getActivity(), AppConfig.getInstance(getContext())
                                                   .getMenuString(54),
                  Toast.LENGTH_LONG).show();
         }
         return;
      }
      try {
         // Throws JSONException when "response" is missing or not an integer; the catch below ends
         // the method without showing anything.
         int responseCode = response.getInt("response");
         AppConfig config = AppConfig.getInstance(getActivity());
         switch (responseCode) {
            // Code 202 shows menu string 119, the same confirmation populateContent shows for an
            // already answered form. Code 200 below shows menu string 120.
            case 202: {
               //success
               if (getActivity() == null) {
                  // A detached fragment has no activity for FeedbackStore or views, so nothing is
                  // recorded in that case.
                  return;
               }
               // Stores the answer under the same key that populateContent checks. Reopening the
               // form then shows the confirmation instead of the questions, unless flag 2 is set.
               FeedbackStore.markAnswered(getActivity(), pageTemplate.templateId,
                     moduleId, referenceModule == null ? 0 : referenceModule.getTemplateId(),
                     referenceModule == null ? 0 : referenceModule.getModuleId());
               // Clears the questions so only the confirmation message remains.
               contentLayout2.removeAllViews();
               RelativeLayout relativeLayout = showMessageView(null, config
                     .getMenuString(119), R.drawable.tick);
               if (embedded)
               {
                  // This cast requires the view returned by showMessageView to carry
                  // RelativeLayout.LayoutParams.
                  RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout
                        .getLayoutParams();
                  params.bottomMargin = AppUtils.dpToPx(16, getContext());
                  relativeLayout.setPadding(0,0,0,AppUtils.dpToPx(16, getContext()));
                  relativeLayout.setLayoutParams(params);
               }
            }
            break;
            case 200: {
               //success
               if (getActivity() == null) {
                  return;
               }
               FeedbackStore.markAnswered(getActivity(), pageTemplate.templateId,
                     moduleId, referenceModule == null ? 0 : referenceModule.getTemplateId(),
                     referenceModule == null ? 0 : referenceModule.getModuleId());
               contentLayout2.removeAllViews();
               RelativeLayout layout = showMessageView(null, config
                     .getMenuString(120), R.drawable.tick);
               if (embedded)
               {
                  // The 200 path adds only bottom padding, with no margin.
                  layout.setPadding(0,0,0,AppUtils.dpToPx(16, getContext()));
               }
            }
            break;
            // Any other code, for example 400, shows the unknown-error toast and leaves the form
            // in place for another try.
            default:
               //error
               if (getActivity() == null) {
                  return;
               }
               Toast.makeText(getActivity(),
                     AppConfig.getInstance(getContext()).getMenuString(LanguageU.UNKNOWN_ERROR),
                     Toast.LENGTH_LONG).show();
         }
      } catch (JSONException e) {
         //error
      }
   }

   /**
    * Runs refreshTextColor on every question, even after one fails, before deciding. Each question gets a
    * chance to mark itself.
    */
   final void submitIfValid(AppConfig config) {
      boolean submitOK = true;
      for (ItemViewHolder itemHolder : mItemViewHolders) {
         // refreshTextColor is evaluated first so that it is never short-circuited.
         submitOK = itemHolder.refreshTextColor() && submitOK;
      }
      if (!submitOK) {

         Toast.makeText(getActivity(), config.getMenuString(LanguageU.REQUIRED_FIELDS_ERROR),
               Toast.LENGTH_LONG).show();
         return;
      }
      // Flag 5 is the same flag that creates locationField in populateContent, so locationField is
      // non-null inside this branch. When ensureLocationPermission returns false nothing is
      // submitted here; onRequestPermissionsResult calls submitForm once a grant arrives.
      if (config.isFlagSet(pageTemplate.templateId, moduleId, 5)) {
         if (locationField.isChecked()) {
            // confirm permission to access location
            if (LocationUtils.ensureLocationPermission(getActivity(),
                  new ToastClickListener(this, config))) {
               submitForm();
            } else {
               //wait for permission result
            }
         } else {
            submitForm();
         }
      } else {
         submitForm();
      }
   }

   /**
    * Bitmaps are ignored; image answers use only the URI passed to onImageUriReady.
    */
   @Override
   public void onBitmapReady(Bitmap bitmap) {

   }

   @Override
   public void onImageUriReady(Uri image) {
      // Hands the picked image to the question that opened the picker. pendingImage is cleared
      // either way, so a later result with no pending question is dropped.
      if (pendingImage != null) {
         pendingImage.setSelectedImage(image);
      }
      pendingImage = null;
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Only the first grant result is checked. A denial or an empty result shows the
      // missing-permission toast, and the form is not submitted.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         submitForm();
      } else {
         Toast.makeText(getActivity(), AppConfig.getInstance(getContext())
               .getMenuString((LanguageU.MISSING_LOCATION_PERMISSION_ERROR)), Toast.LENGTH_SHORT)
              .show();
      }
   }

   @Override
   protected void loadHeaderImage(RelativeLayout headerLayout, ScalableImageView imageView,
         int moduleId) {
      // The fallback image comes from config (201, this.moduleId, 1), so the moduleId parameter is
      // not used.
      loadHeaderFallback(headerLayout, imageView, moduleId, AppConfig
            .getInstance(getActivity())
            .getString(201, this.moduleId, 1));
   }

   @Override
   public void onFeedbackImage(FeedbackImage image) {
      // Remembers which question asked before opening the picker, so the result can be routed
      // back. The host activity must be a BaseActivity, since it is cast to one to create the
      // picker.
      pendingImage = image;
      ImagePicker requestImage = ((BaseActivity) getActivity()).createResultHandler(this);
      requestImage.randomizeTempName();
      requestImage.showDialog();
   }

   @Override
   protected void addHeaderSubheader() {
      // An embedded form has no subheader.
      if (!embedded)
         super.addHeaderSubheader();
   }

   @Override
   public void populateContent(RelativeLayout pageParent) {
      ArticleContentBuilder mBuilder;
      AppConfig config = AppConfig.getInstance(getActivity());
      // With no questions, a no-data view is shown and neither list is created.
      if (sectionItems == null || sectionItems.size() == 0) {
         showNoData(pageParent);
         return;
      }
      super.populateContent(pageParent);
      // When flag 2 is not set, each form and reference combination accepts one submission. If
      // that submission was already recorded, only the confirmation is shown and no question is
      // built.
      if (!AppConfig.getInstance(getActivity())
            .isFlagSet(pageTemplate.templateId, moduleId, 2)) {
         // we limit submissions for these questions
         if (FeedbackStore.isAnswered(getActivity(), pageTemplate.templateId,
               moduleId, referenceModule == null ? 0 : referenceModule.getTemplateId(),
               referenceModule == null ? 0 : referenceModule.getModuleId())) {
            //we've already answered it
            RelativeLayout relativeLayout = showMessageView(
                  pageParent, config.getMenuString(119),
                  R.drawable.tick);
            if (embedded)
            {
               RelativeLayout.LayoutParams
                  params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
               params.bottomMargin = AppUtils.dpToPx(16, getContext());
               relativeLayout.setPadding(0,0,0,AppUtils.dpToPx(16, getContext()));
               relativeLayout.setLayoutParams(params);
            }
            return;
         }
      }

      // Fresh lists on every build, so a rebuild does not duplicate holders or payload fields.
      mItemViewHolders = new ArrayList<ItemViewHolder>();
      extraFields = new ArrayList<FeedbackCheckBoxView>();

      //section items are questions!
      mBuilder = new ArticleContentBuilder(getActivity(), contentLayout2);
      // Accent colour used for answer text, stars, the yes/no highlight, required markers and the
      // submit button.
      int accentColour = config.getColor(11);
      LayoutInflater inflater = getActivity().getLayoutInflater();
      mBuilder.addVerticalSpace();
      mBuilder.reset();
      ImageView imageView;
      // Counts only questions that get an input view, so it differs from the position in
      // sectionItems when display-only types 8 to 10 come first. For example, [type 8, type 1,
      // type 3] gives tags 0 and 1.
      int questionIndex = 0;
      RowTagClickListener deleteListener = new RowTagClickListener(this);
      int imageIndex = 0; //used to determine if we need a section divider
      for (Module item : sectionItems) {
         View extraView = null;
         ItemViewHolder itemHolder = new ItemViewHolder(this, item);
         // Question type comes from slot 3 of config template 202. Slot 2 equal to 1 marks the
         // question required, which drives its marker below.
         int feedbackType = config
               .getInt(202, item.getModuleId(), 3);
         itemHolder.active = config.getInt(202, item.getModuleId(), 2) == 1;
         String imageFilename = config
               .getImage(202, item.getModuleId(), 1);
         // A fresh ImageView is prepared for every item, but only display types 8, 9 and 10 add
         // it.
         imageView = new ImageView(getContext());
         RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
               RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         imageParams.setMargins(AppUtils.dpToPx(24, getContext()), AppUtils.dpToPx(24, getContext()),
               AppUtils.dpToPx(16, getContext()), AppUtils.dpToPx(8, getContext()));
         imageView.setLayoutParams(imageParams);
         imageView.setAdjustViewBounds(true);
         imageView.setClickable(false);
         imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

         // Types 1 to 7 build an input view and a holder, and types 8 to 10 add display content
         // only. Any other value adds nothing, and that item is skipped.
         switch (feedbackType) {
            case 3:
               //a text view
               extraView = inflater.inflate(R.layout.core_feedback_text, null);

               FeedbackEditText editText = (FeedbackEditText) extraView
                     .findViewById(R.id.core_feedback_text);
               editText.setHint(config.getMenuString(LanguageU.FEEDBACK_HINT_TEXT));
               editText.setTextColor(accentColour);
               // The long text box uses ParentRowFocusListener, while the short box in type 5 uses
               // FeedbackFocusScrollListener.
               editText.setOnFocusChangeListener(new ParentRowFocusListener(this));

               itemHolder.status = editText;
               break;
            case 1:
               //an array of stars
               extraView = inflater.inflate(R.layout.core_feedback_stars, null);
               StarRatingBar starRatingBar = (StarRatingBar) extraView
                     .findViewById(R.id.core_feedback_stars);
               starRatingBar.setStarBitmaps(R.drawable.feedback_star,
                     R.drawable.feedback_star_selected, accentColour, 0xffeeeeee);
               starRatingBar.refresh();

               itemHolder.status = starRatingBar;
               break;
            case 2:
               //segmented button with yes or no options
               extraView = inflater.inflate(R.layout.core_feedback_yesno, null);
               SegmentedRadioGroup segmentedRadioGroup = (SegmentedRadioGroup) extraView
                     .findViewById(R.id.core_feedback_yes_no);
               segmentedRadioGroup.setButtonBackgroundColour(0xffeeeeee);
               segmentedRadioGroup.setSelectedTextColour(0xffffffff);
               segmentedRadioGroup.setUnselectedTextColour(0xff95969a);
               segmentedRadioGroup.setHighlightColour(accentColour);
               segmentedRadioGroup
                     .setOptions(new String[]{
                           AppConfig.getInstance(getContext()).getMenuString(LanguageU.YES),
                           AppConfig.getInstance(getContext()).getMenuString(LanguageU.NO)});
               itemHolder.status = segmentedRadioGroup;
               break;
            case 5:
               //text box
               extraView = inflater.inflate(R.layout.core_feedback_text_short, null);

               FeedbackEditText editTextShort = (FeedbackEditText) extraView
                     .findViewById(R.id.core_feedback_text_short);
               editTextShort.setHint(config.getMenuString(LanguageU.FEEDBACK_HINT_TEXT));
               editTextShort.setTextColor(accentColour);
               editTextShort.setOnFocusChangeListener(new FeedbackFocusScrollListener(this));
               itemHolder.status = editTextShort;
               break;
            case 4:
            case 7:
               extraView = inflater.inflate(R.layout.core_feedback_multi, null);
               FeedbackMultiSelect multiSelect = (FeedbackMultiSelect) extraView
                     .findViewById(R.id.core_feedback_multi);
               ArrayList<Module> options;
               // Type 7 reads its option source from config slot 7 as "templateId,parentModuleId".
               // For "205,31", the visible children of module 31 in template 205 are loaded, and
               // for "205,0" options are loaded by parent template 205. A string that does not
               // split into exactly two parts gives an empty list, and a non-numeric part makes
               // parseInt throw NumberFormatException.
               if (feedbackType == 7)
               {
                  String sourceString =
                        config.getString(item.getTemplateId(),
                              item.getModuleId(), 7);
                  String[] templateSplit = TextUtils.split(sourceString, ",");
                  if (templateSplit.length != 2)
                  {
                     options = new ArrayList<>();
                  } else
                  {
                     // This local pageTemplate shadows the fragment's field; its childTemplateId
                     // filters the options.
                     PageTemplate pageTemplate = TemplateLoader
                        .loadTemplate(getActivity(), Integer.parseInt(templateSplit[0]));
                     if (Integer.parseInt(templateSplit[1]) > 0)
                     {
                        options = ModuleQueries.loadVisibleChildModules(
                           getActivity(), Integer.parseInt(templateSplit[0]),
                           Integer.parseInt(templateSplit[1]), pageTemplate.childTemplateId);
                     } else
                     {
                        options = ModuleQueries.loadVisibleModulesByParentTemplate(getActivity(),
                           Integer.parseInt(templateSplit[0]), pageTemplate.childTemplateId);
                     }
                  }
               } else
               {
                  // Type 4 takes the question's own visible children in template 203 as options.
                  options = ModuleQueries.loadVisibleChildModules(getActivity(),
                     item.getTemplateId(), item.getModuleId(), 203);
               }
               multiSelect.setOptions(options);
               multiSelect.primaryOption = item;
               itemHolder.status = multiSelect;
               break;
            case 6:
               extraView = inflater.inflate(R.layout.core_feedback_image, null);
               FeedbackImage feedbackImage = (FeedbackImage) extraView
                     .findViewById(R.id.core_feedback_image);
               // Registers this fragment as the image widget's launcher; onFeedbackImage is the
               // FeedbackImageListener entry point that opens the picker.
               feedbackImage.setImageSelectionLauncher(this);
               feedbackImage.module = item;
               itemHolder.status = feedbackImage;
               break;
            case 8:
               // With no image file the view is GONE, so no space is reserved for it.
               if (imageFilename != null) {
                  imageView.setVisibility(View.VISIBLE);
                  imageView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                  imageView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                  Picasso.get().load(ApiConfig.imagesUrl + imageFilename)
                         .noFade()
                         .into(imageView);
               } else {
                  imageView.setVisibility(View.GONE);
               }
               mBuilder.addContentView(imageView);
               // A divider comes before every type 8 item except the first, so three type 8 items
               // get dividers before the second and third. Types 9 and 10 do not advance
               // imageIndex.
               if (imageIndex > 0)
               {
                  mBuilder.addSectionDivider();
               }
               imageIndex++;
               mBuilder.addBodyText(
                     config.getString(202, item.getModuleId(), 1), false, false);
               break;

            case 9:
               if (imageFilename != null) {
                  imageView.setVisibility(View.VISIBLE);
                  imageView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                  imageView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                  Picasso.get().load(ApiConfig.imagesUrl + imageFilename)
                         .noFade()
                         .into(imageView);
               } else {
                  imageView.setVisibility(View.GONE);
               }
               mBuilder.addContentView(imageView);
               // Type 9 shows its text as plain text and never adds a divider.
               mBuilder.addPlainText(
                     config.getString(202, item.getModuleId(), 1));
               break;

            case 10:
               //section divider
               if (imageFilename != null) {
                  imageView.setVisibility(View.VISIBLE);
                  imageView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                  imageView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                  Picasso.get().load(ApiConfig.imagesUrl + imageFilename)
                         .noFade()
                         .into(imageView);
               } else {
                  imageView.setVisibility(View.GONE);
               }
               mBuilder.addContentView(imageView);
               // Type 10 places its divider after the optional image, regardless of imageIndex.
               mBuilder.addSectionDivider();
               break;
         }
         // Only input types reach this point. Each inflated layout must contain the
         // required-marker, question, form-image and clear ids, because their results are used
         // without null checks.
         if (extraView != null) {
            // Required questions get an accent-coloured marker. Optional ones hide it as
            // INVISIBLE, which keeps its space so labels stay aligned.
            if (itemHolder.active) {
               TextView extra = (TextView) extraView.findViewById(R.id.core_feedback_required);
               extra.setTextColor(accentColour);
            } else {
               extraView.findViewById(R.id.core_feedback_required).setVisibility(View.INVISIBLE);
            }
            itemHolder.label = (TextView) extraView.findViewById(R.id.core_feedback_question);
            itemHolder.label.setText(config.getString(202,
                  item.getModuleId(), 1));

            ImageView uploadIcon = (ImageView) extraView
                  .findViewById(R.id.core_feedback_form_image);
            if (imageFilename != null) {
               uploadIcon.setVisibility(View.VISIBLE);
               uploadIcon.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
               uploadIcon.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
               // icon stays null for questions with no image file.
               itemHolder.icon = uploadIcon;
               Picasso.get().load(ApiConfig.imagesUrl + imageFilename).noFade()
                      .into(itemHolder.icon);
            } else {
               uploadIcon.setVisibility(View.GONE);
            }
            View clearButton = extraView.findViewById(R.id.core_feedback_clear);
            clearButton.setContentDescription(config.getMenuString(LanguageU.CLEAR_BUTTON));
            // The tag is this question's index in mItemViewHolders, which is what the clear
            // listener reads back.
            clearButton.setTag(questionIndex);
            clearButton.setOnClickListener(deleteListener);

            mItemViewHolders.add(itemHolder);
            questionIndex++;
            // Every input except one that is the very first section item gets a 16dp top margin.
            // Views inflated with a null root have no params, hence the fallback.
            int section = sectionItems.indexOf(item);
            if (section != 0) {
               TableLayout.LayoutParams params = (TableLayout.LayoutParams) extraView
                     .getLayoutParams();
               if (params == null) {
                  params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
               }
               params.topMargin = AppUtils.dpToPx(16, getContext());
               extraView.setLayoutParams(params);
            }
            mBuilder.addContentView(extraView);
         }
      }
      // Shared margin for the extra boxes and the submit button.
      int margin = getResources().getDimensionPixelSize(R.dimen.feedback_spacing_medium);
      // Extra mode from config slot 4. Mode 1 offers an anonymous checkbox, mode 2 forces
      // anonymity, mode 3 shows a note with menu string 117, and any other value adds nothing.
      int extra = config.getInt(pageTemplate.templateId, moduleId, 4);
      switch(extra)
      {
         case 1:
            // Mode 1 shows the checkbox only when the current delegate id is a UUID; otherwise it
            // falls back to forced anonymity like mode 2.
            if (!AppUtils.isUuid(ProjectStore.getCurrentDelegateId(getActivity())))
            {
               anonymous = true;
               break;
            }
            FeedbackCheckBoxView anonymousCheckBoxView = new FeedbackCheckBoxView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, 0);
            anonymousCheckBoxView.setLayoutParams(params);
            anonymousCheckBoxView.setText(config.getMenuString(115));
            anonymousCheckBoxView.setKey("anonymous");
            extraFields.add(anonymousCheckBoxView);
            mBuilder.addContentView(anonymousCheckBoxView);
            break;
         case 2:
            anonymous = true;
            break;
         case 3:
            //we show the transparency box
            FrameLayout frameLayout = (FrameLayout) inflater
                  .inflate(R.layout.feedback_quote_box, null);
            FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(
                  FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            newParams.setMargins(margin, margin, margin, 0);
            frameLayout.setLayoutParams(newParams);
            TextView textView = (TextView) frameLayout.findViewById(R.id.text_view);
            textView.setText(config.getMenuString(117));
            mBuilder.addContentView(frameLayout);
            break;
      }
      // The location checkbox starts checked, so coordinates are requested unless the user clears
      // it.
      if (config.isFlagSet(pageTemplate.templateId, moduleId, 5)) {
         locationField = new FeedbackCheckBoxView(getActivity());
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
               LinearLayout.LayoutParams.WRAP_CONTENT);
         params.setMargins(margin, margin, margin, 0);
         locationField.setLayoutParams(params);
         locationField.setText(config.getMenuString(118));
         locationField.setKey("location");
         locationField.setChecked(true);
         extraFields.add(locationField);
         mBuilder.addContentView(locationField);
      }
      // Forced anonymity shows menu string 116 as a note; mode 3 already showed its own note
      // above.
      if (anonymous)
      {
         //we show the transparency box
         FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.feedback_quote_box, null);
         FrameLayout.LayoutParams newParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
         newParams.setMargins(margin, margin, margin, 0);
         frameLayout.setLayoutParams(newParams);
         TextView textView = (TextView) frameLayout.findViewById(R.id.text_view);
         textView.setText(config.getMenuString(116));
         mBuilder.addContentView(frameLayout);
      }
      final Button submitButton = new Button(getActivity());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
         (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(margin, margin, margin, margin);
      submitButton.setPadding(0,0,0,0);
      submitButton.setLayoutParams(params);
      submitButton.setBackgroundColor(accentColour);
      submitButton.setText(config.getMenuString(9));
      submitButton.setTextColor(Color.WHITE);
      // Submit button labelled with menu string 9; its click handler receives this fragment and
      // the config.
      submitButton.setOnClickListener(new ShowDetailClickListener(this, config));

      mBuilder.addContentView(submitButton);

      // Flush runs after all content is added. The trailing spacer is only for full-page forms.
      mBuilder.flush();
      if (!embedded)
      {
         mBuilder.addSpacer();
      }

      // The layout animation runs once, and clearing animateOnLoad keeps later rebuilds from
      // replaying it.
      if (animateOnLoad) {
         contentLayout2.setLayoutAnimation(
               AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
         animateOnLoad = false;
      }
   }

   @Override
   protected View buildContentView(LayoutInflater inflater) {
      if (embedded)
      {
         // Header type is forced to 0 before the parent builds the view, so setEmbedded must be
         // called before view creation.
         pageTemplate.headerType = 0;
      }
      return super.buildContentView(inflater);
   }

   public void submitForm() {
      // A null payload means a JSON error or refused location access; either way a toast is shown
      // and nothing is sent.
      JSONObject payload = buildPayload();
      if (payload == null) {
         Toast.makeText(getActivity(),
               AppConfig.getInstance(getContext()).getMenuString(LanguageU.UNABLE_TO_START_SEARCH),
               Toast.LENGTH_LONG).show();
         return;
      }
      showProgressDialog(AppConfig.getInstance(getContext()).getMenuString(LanguageU.LOCATING));
      // Shows a progress dialog, then posts the payload to the submission URL with a handler that
      // wraps this fragment.
      ApiClient.post(getActivity(), ApiConfig.getSubmissionFormAddUrl(), payload,
            new JsonResponseHandler(this));
   }

   @Override
   protected boolean useDefaultHeader() {
      return embedded;
   }

   @Override
   public void loadSectionItems(boolean forceRefresh) {
      // Questions are the visible children of this form module in template 201 with child template
      // 202, the template id used by every per-question config lookup in populateContent.
      // forceRefresh has no effect here.
      sectionItems = ModuleQueries.loadVisibleChildModules(getActivity(),
            201,
            moduleId, 202);
   }

   @Override
   public void onCancelled() {
      // A cancelled pick forgets the pending question, so a later result is not attached to it.
      pendingImage = null;
   }

   @Override
   protected boolean shouldAnimateIn()
   {
      return true;
   }

   public void setEmbedded()
   {
      // One-way switch; nothing here sets embedded back to false.
      this.embedded = true;
   }

   public void setReferenceModule(Module referenceModule)
   {
      // May be null. Set it before populateContent for the answered check, and before submitting
      // for the payload ids.
      this.referenceModule = referenceModule;
   }
}
