/*
 * Shows a comment thread for a template and module pair, or for one status post when a commentId
 * is given, and lets the user add text or image comments. onCreate reads the ids from the intent,
 * sets up the list and input bar, then calls loadComments; the loaded thread arrives in
 * onCommentsLoaded, which adds one header (a title header or a status header) and fills the
 * adapter. sendComment posts plain text directly, but when an image is picked it defers to a
 * delayed runnable and shows the progress overlay. templateId and moduleId start from the intent
 * but are overwritten by each loaded response, so later sends and the Identifiable getters use the
 * server's reference.
 */
package au.com.welvavan.evie.SharedUI;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.evie.Views.CircleButtonView;
import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.BoothRepository;
import app.model.Identifiable;
import app.model.Module;
import app.model.ModuleQueries;
import app.model.ModuleStatus;
import app.popup.AppAlertDialog;
import app.popup.BottomSheet;
import app.popup.StackShadowDrawable;
import app.tasks.UploadHelper;
import app.util.AlertBroadcastRegistrar;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.BitmapDecoder;
import app.util.FormatUtils;
import app.util.ImageLoader;

import comments.CommentListAdapter;
import comments.CommentItem;

public class CommentActivity extends ImagePickerActivity implements Identifiable {
	/**
	 * Optional id from the intent; when non-null it is added to the thread request so the server
	 * returns that single post's thread.
	 */
	private String commentId;
	/**
	 * Starts from the intent extra and is replaced by referenceModuleId on every successful load.
	 */
	private int moduleId;
	/**
	 * Starts from the intent extra and is replaced by referenceTemplateId on load; 0 makes
	 * onCommentsLoaded treat the first reversed item as the parent status post.
	 */
	int templateId;
	/**
	 * Set to true just before a text request or image upload starts; while it is true, sendComment
	 * returns at once.
	 */
	boolean sending = false;
	/**
	 * The single list header; non-null means a header and adapter already exist, so reloads only
	 * replace the comments.
	 */
	ViewGroup headerView;
	AlertBroadcastRegistrar mediaHelper;
	EditText commentText;
	private ImageView noCommentsImage;
	private ListView commentList;
	/**
	 * Read from the intent and handed back unchanged in the result of finishWithProfile.
	 */
	private int stackId;

	/**
	 * The order of checks matters. A picked image takes precedence over the empty-text check, so
	 * an image with "" as text still goes to queueComment. Text alone that is empty is dropped.
	 */
	final void sendComment(String comment) {
		if (sending) {
			return;
		}

		if (imageUri != null) {
			queueComment(comment);
			return;
		}

		if (TextUtils.isEmpty(comment)) {
			return;
		}

		// Set before the request so that a second tap during the network call stops at the sending
		// check.
		sending = true;

		try {
			JSONObject json;
			json = AppConfig.buildDefaultJson(this);

			json.put("refTemplateId", templateId);
			json.put("refModuleId", moduleId);
			json.put("text", comment);

			showSendingIndicator();

			new CommentPostCallback(this, ApiConfig.getCommentAddUrl()).execute(json);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Shows the overlay at once and hands the text to CommentTextRunnable, posted 1000 ms later on
	 * this thread's looper.
	 */
	private void queueComment(String comment) {
		showSendingIndicator();
		Handler handler = new Handler();
		int delay = 1000; //milliseconds

		handler.postDelayed(new CommentTextRunnable(this, comment), delay);
	}

	/**
	 * Builds the header from locally stored AppConfig strings for the current templateId and
	 * moduleId. Template 22 gets a fixed placeholder image and a two-line subtitle from its parent
	 * module. Every other template uses string index 2 as the subtitle and a remote thumbnail.
	 */
	private void addTitleHeader() {
		AppConfig app = AppConfig.getInstance(this);
		headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.list_t2l, null);
		headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingTop(), headerView.getPaddingRight(), 0);

		((TextView) headerView.findViewById(R.id.list_title)).setText(app.getString(templateId, moduleId, 1));
		if (templateId == 22) {
			((ImageView) headerView.findViewById(R.id.list_image)).setImageResource(R.drawable.blank_schedule);

			Module parent = ModuleQueries.getParentModule(this, templateId, moduleId);

			// When the parent is a template-23 module, the code climbs one more level, so the
			// subtitle names the grandparent instead.
			if (parent != null && parent.getTemplateId() == 23) {
				parent = ModuleQueries.getParentModule(this, parent.getTemplateId(), parent.getModuleId());
			}

			// Stays empty when no parent is found, so the subtitle is blank rather than showing
			// only the hour range.
			String subtitle = "";

			if (parent != null) {
				subtitle = app.getString(parent.getTemplateId(), parent.getModuleId(), 1) + "\n";
				subtitle += FormatUtils.formatHoursRange(templateId, moduleId, app);
			}

			((TextView) headerView.findViewById(R.id.list_subtitle)).setText(subtitle);
		} else {

			((TextView) headerView.findViewById(R.id.list_subtitle)).setText(app.getString(templateId, moduleId, 2));

			String image = app.getImage(templateId, moduleId, 1);
			// With no stored image name nothing is loaded, and the layout's own image stays.
			if (!TextUtils.isEmpty(image)) {
				Picasso.get().load(ApiConfig.imagesUrl + "t_" + image).into((ImageView) headerView.findViewById(R.id.list_image));
			}
		}

		// Registered on the header's own tree observer, so the listener runs before each draw of
		// the header.
		headerView.getViewTreeObserver().addOnPreDrawListener(
				new CommentDividerDrawListener(this));

		// Callers set the adapter right after this call. The header must be added first, because
		// ListView before API 19 rejects addHeaderView once an adapter is set.
		commentList.addHeaderView(headerView);
		commentList.setHeaderDividersEnabled(false);
	}

	/**
	 * Renders the parent status post (author, created text, avatar, text, optional image) as the
	 * list header. The CommentItem is stored as the header's tag.
	 */
	private void addStatusHeader(CommentItem config) {
		AppConfig app = AppConfig.getInstance(this);
		headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.list_comment_status_header, null);

		headerView.setTag(config);
		((TextView) headerView.findViewById(R.id.list_title)).setText(config.displayName);
		((TextView) headerView.findViewById(R.id.list_subtitle)).setText(config.createdText);

		ImageView imageView = (ImageView) headerView.findViewById(R.id.list_image);

		imageView.setOnClickListener(new CommentProfileClickListener(this, config));

		if (!TextUtils.isEmpty(config.displayImage)) {
			// delegatesUrl is a format string filled with the project id; the avatar file name is
			// then appended after "t_".
			String avatarUrl = String.format(Locale.ENGLISH, ApiConfig.delegatesUrl, AppConfig.getInstance(this).projectId);
			Picasso.get().load(avatarUrl + "t_" + config.displayImage).placeholder(R.drawable.blank_thumbnail).into(imageView);
		}

		// The text and image views are hidden rather than left empty, so a post without text or
		// media leaves no blank gap.
		if (TextUtils.isEmpty(config.comment)) {
			headerView.findViewById(R.id.list_text).setVisibility(View.GONE);
		} else {
			((TextView) headerView.findViewById(R.id.list_text)).setText(config.comment);
		}

		if (TextUtils.isEmpty(config.mediaLocation)) {
			headerView.findViewById(R.id.list_image_post).setVisibility(View.GONE);
		} else {
			ScalableImageView postImageView = (ScalableImageView) headerView.findViewById(R.id.list_image_post);

			// The media file name is kept in the view tag, since the click listener is given only
			// the activity.
			postImageView.setTag(config.mediaLocation);
			postImageView.aspectRatio = 0.41666666666f; // 5/12
			postImageView.setClickable(true);
			postImageView.setOnClickListener(new CommentTagClickListener(this));

			// commentMediaUrl must hold one placeholder for the project id; the appended "t_%s"
			// takes the media file name.
			String url = String.format(Locale.ENGLISH, ApiConfig.commentMediaUrl + "t_%s", AppConfig.getInstance(this).projectId, config.mediaLocation);
			Picasso.get().load(url).placeholder(R.drawable.blank_thumbnail).into(postImageView);

		}

		commentList.addHeaderView(headerView);
		commentList.setHeaderDividersEnabled(false);
	}

	/**
	 * Sends the template and module ids, plus commentId when present, to the thread endpoint
	 * through CommentLoadCallback. Any exception while building the JSON is swallowed, so no
	 * request is sent and nothing is shown.
	 */
	final void loadComments() {
		try {
			JSONObject json;
			json = AppConfig.buildDefaultJson(this);
			json.put("refTemplateId", templateId);
			json.put("refModuleId", moduleId);

			if (commentId != null) {
				json.put("commentId", commentId);
			}

			new CommentLoadCallback(this, ApiConfig.getCommentThreadUrl()).execute(json);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Uses the same media URL pattern as the status header but without the "t_" prefix.
	 * FullImageActivity loads the result from its imageUrl extra.
	 */
	final void openFullImage(String imageUrl) {
		Intent imageIntent = new Intent(this, FullImageActivity.class);
		String urlTemplate = ApiConfig.commentMediaUrl + "%s";
		imageIntent.putExtra("imageUrl", String.format(Locale.ENGLISH, urlTemplate, AppConfig.getInstance(this).projectId, imageUrl));
		startActivity(imageIntent);
	}

	/**
	 * The OK button has a null listener and cancel is hidden, so the dialog only informs the user.
	 */
	final void showOptionsDialog() {
		AppAlertDialog alert = new AppAlertDialog(this);

		alert.setTitle(AppConfig.getInstance(this).getMenuString(301));
		alert.setMessage(AppConfig.getInstance(this).getMenuString(54));
		alert.hideCancelButton();
		alert.setOkButton(AppConfig.getInstance(this).getMenuString(34), null);
		alert.show();
	}

	/**
	 * Each comment is inserted at index 0, which reverses the server order: [A, B, C] becomes [C,
	 * B, A]. With templateId 0, the first reversed item (C) is the parent post; it is removed and
	 * shown as the header. Otherwise the last reversed item (A) stays in the list, and its text is
	 * copied into the module's saved status.
	 */
	final void onCommentsLoaded(JSONObject result) {
		try {
			ArrayList<CommentItem> configs = new ArrayList<>();
			JSONArray commentArray = result.getJSONArray("comments");

			// Timestamps are read as GMT with an English locale, so device locale and zone do not
			// change how they are parsed.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

			for (int i = 0; i < commentArray.length(); i++) {
				JSONObject tempJson = commentArray.getJSONObject(i);
				CommentItem config = new CommentItem();
				config.parseFromJson(tempJson, sdf);
				configs.add(0, config);
			}

			// The empty check runs before the parent is removed. An empty array with templateId 0
			// makes configs.get(0) throw, and the catch below logs it.
			if (configs.size() == 0) {
				showNoComments();
			} else {
				hideNoComments();
			}

			// Server values replace the intent values, so later sends target the thread's actual
			// reference.
			templateId = result.getInt("referenceTemplateId");
			moduleId = result.getInt("referenceModuleId");
			CommentItem parent;

			if (templateId == 0) {
				parent = configs.get(0);
				configs.remove(0);

				// The header and adapter are created once; a reload with headerView already set
				// only swaps the data.
				if (headerView == null) {
					addStatusHeader(parent);
					commentList.setAdapter(new CommentListAdapter(this));
				}
			} else {
				if (headerView == null) {
					addTitleHeader();
					commentList.setAdapter(new CommentListAdapter(this));
				}

				parent = configs.get(configs.size() - 1);
				// Passes this activity as the Identifiable, which now returns the just-updated
				// templateId and moduleId.
				ModuleStatus status = BoothRepository.getStatus(this, this);
				status.comment = parent.comment;
				status.save(this);
			}

			ListAdapter adapter = commentList.getAdapter();

			// Once a header is added, ListView wraps the adapter in a HeaderViewListAdapter, so it
			// has to be unwrapped to reach the CommentListAdapter.
			if (adapter instanceof HeaderViewListAdapter) {
				((CommentListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()).setComments(configs);
			} else if (adapter instanceof CommentListAdapter) {
				((CommentListAdapter) adapter).setComments(configs);
			}

			commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		} catch (Exception e) {
			AppLogger.logMessageIfNotEmpty(e.getMessage());
		}
	}

	/**
	 * The overlay is made clickable to absorb touches under it, and it is revealed from the send
	 * button's centre. For example, a button at left 900 with width 100 gives x = 950.
	 */
	private void showSendingIndicator() {
		View progressBar = findViewById(R.id.comment_sending);

		progressBar.setClickable(true);
		progressBar.setAlpha(1);
		progressBar.setBackgroundColor(AppConfig.getInstance(this).getColor(29));

		View sendView = findViewById(R.id.comment_send);
		AppUtils.revealViewAt(progressBar, sendView.getLeft() + sendView.getWidth() / 2, sendView.getTop() + sendView.getHeight() / 2);
	}

	/**
	 * Fades the image in over 300 ms and re-centres it as an 80 dp square.
	 */
	final void showNoComments() {
		noCommentsImage.animate().alpha(1).setDuration(300).start();
		int imageSize = AppUtils.dpToPx(80, this);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(imageSize, imageSize);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);

		noCommentsImage.setLayoutParams(layout);
	}

	/**
	 * Every comment gets two buttons. The third is added only when the current profile's publicId
	 * equals the comment's publicProfileId.
	 */
	final void showCommentMenu(CommentItem config) {

		BottomSheet sheet = BottomSheet.create(this);

		sheet.addButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_315) + " " + config.displayName, "bi_41.png", new CommentItemClickListener(this, config));

		sheet.addButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_498), "bi_38.png", new CommentItemMenuListener(this, config));

		if (AppConfig.getInstance(this).getProfileJsonOrDefault("publicId").equals(config.publicProfileId)) {
			sheet.addButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_499), "bi_38.png", new CommentItemActionListener(this, config));
		}

		sheet.show();
	}

	/**
	 * Sends a multipart upload with the same reference fields and the current rotation, passing
	 * 1024 by 1024 as bounds. This method neither checks sending nor shows the overlay itself.
	 */
	final void sendWithImage(String comment) {

		try {
			RequestParams requestBody = AppConfig.buildDefaultParams(this);

			requestBody.put("refTemplateId", templateId);
			requestBody.put("refModuleId", moduleId);
			requestBody.put("text", comment);

			sending = true;

			UploadHelper.uploadImage(this, ApiConfig.getCommentAddImageUrl(), imageUri, requestBody, rotation, 1024f, 1024f, new CommentUploadHandler(this));
		} catch (Exception e) {
			AppLogger.logMessageIfNotEmpty(e.getMessage());
		}
	}

	final void hideSending() {
		View progressBar = findViewById(R.id.comment_sending);
		// Clickability is dropped immediately while the fade waits 1000 ms, so touches pass
		// through during the fade.
		progressBar.animate().setStartDelay(1000).alpha(0).start();
		progressBar.setClickable(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Orientation and theme are set before super.onCreate, so the theme applies when the
		// window is built.
		if (isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setTheme(R.style.Comments);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity);

		moduleId = getIntent().getIntExtra("moduleId", 0);
		templateId = getIntent().getIntExtra("templateId", 0);
		commentId = getIntent().getStringExtra("commentId");
		stackId = getIntent().getIntExtra("stackId", 0);
		commentList = (ListView) findViewById(R.id.comment_list);
		RelativeLayout commentBottom = (RelativeLayout) findViewById(R.id.comment_bottom);
		commentText = (EditText) findViewById(R.id.comment_text);
		commentText.setHint(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_711));
		noCommentsImage = (ImageView) findViewById(R.id.comment_no_comments_image);

		// A title header is added up front only for a positive template from the intent. Otherwise
		// onCommentsLoaded decides the header type from the response.
		if (templateId > 0) {
			addTitleHeader();
			commentList.setAdapter(new CommentListAdapter(this));
		}

		commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		commentList.setDivider(new StackShadowDrawable(AppUtils.dpToPx(64, this)));
		commentList.setDividerHeight(AppUtils.dpToPx(1, this));

		// When the config is not loaded, the input bar and its shadow are hidden and no long-click
		// or send listeners are attached, leaving the thread read-only.
		if (AppConfig.getInstance(this).loaded) {

			commentList.setOnItemLongClickListener(new CommentItemLongClickListener(this));
			CircleButtonView sendView = (CircleButtonView) findViewById(R.id.comment_send);
			sendView.setClickable(true);
			sendView.setOnClickListener(new CommentSendClickListener(this));
			findViewById(R.id.comment_pic).setOnClickListener(new CommentImageClickListener(this));
			commentText.setHint(AppConfig.getInstance(this).getMenuString(81));
		} else {

			findViewById(R.id.comment_bottom).setVisibility(View.GONE);
			findViewById(R.id.comment_bottom_shadow).setVisibility(View.GONE);
		}

		// Runs after commentList and noCommentsImage are assigned, because the load result uses
		// both.
		loadComments();

		mediaHelper = new AlertBroadcastRegistrar(this);
	}

	@Override
	protected void loadImageFile(final Uri uri) {
		// Places a 170 dp preview panel above the input bar, matching its width; the rotate and
		// remove buttons route to this activity's click handler. Rotation resets to 0 and the
		// preview is decoded at 150 dp. If decoding fails, a toast is shown, but the uri is still
		// kept.
		imageLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.image_selector, null);

		int height = AppUtils.dpToPx(170, this);
		View bottomLayout = findViewById(R.id.comment_bottom);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(bottomLayout.getWidth(), height);

		layout.addRule(RelativeLayout.ABOVE, R.id.comment_bottom);
		imageLayout.setLayoutParams(layout);

		((RelativeLayout) findViewById(R.id.comment_page)).addView(imageLayout);

		int color = AppConfig.getInstance(this).getColor(29);
		ImageView tempButton = (ImageView) imageLayout.findViewById(R.id.image_select_left);
		tempButton.setOnClickListener(this);
		tempButton.setImageBitmap(ImageLoader.tintResource(this, R.drawable.rotate_left, color));
		tempButton = (ImageView) imageLayout.findViewById(R.id.image_select_right);
		tempButton.setOnClickListener(this);
		tempButton.setImageBitmap(ImageLoader.tintResource(this, R.drawable.rotate_right, color));
		tempButton = (ImageView) imageLayout.findViewById(R.id.image_select_remove);
		tempButton.setOnClickListener(this);
		tempButton.setImageBitmap(ImageLoader.tintResource(this, R.drawable.remove, color));

		imageView = (ImageView) imageLayout.findViewById(R.id.image_image);
		rotation = 0;

		int size = AppUtils.dpToPx(150, this);

		try {
			Bitmap bmp = BitmapDecoder.decodeBitmap(this, uri, (float) size, (float) size, rotation);
			imageView.setImageBitmap(bmp);
		} catch (Exception ignored) {
			Toast.makeText(this, AppConfig.getInstance(this).getMenuString(AppLogger.CODE_548), Toast.LENGTH_LONG).show();
		}

		// Stored even when decoding failed, so sendComment still takes the image path.
		imageUri = uri;
		// The panel stays invisible until CommentLayoutRunnable runs 500 ms later.
		imageLayout.setVisibility(View.INVISIBLE);
		Handler handler = new Handler();

		int delay = 500; //milliseconds

		handler.postDelayed(new CommentLayoutRunnable(this), delay);
	}

	final void hideNoComments() {
		noCommentsImage.animate().alpha(0).setDuration(300).start();
	}

	/**
	 * Returns the chosen profile id with the original stackId as RESULT_OK and closes the thread.
	 */
	public void finishWithProfile(String profileId) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("profileId", profileId);
		returnIntent.putExtra("stackId", stackId);
		setResult(RESULT_OK, returnIntent);

		finish();
	}

	@Override
	public void onCancelled() {

	}

	/**
	 * Resets the text, hides the keyboard and removes the picked image.
	 */
	public void clearInput() {
		commentText.setText("");
		hideKeyboard(commentList);
		removeImage();
	}

	/**
	 * Returns the current value, which after a load is the server's referenceTemplateId.
	 */
	@Override
	public int getTemplateId() {
		return templateId;
	}

	@Override
	public int getModuleId() {
		return moduleId;
	}
}
