/*
 * create runs the private constructor, which builds a vertical container with 8 dp side margins
 * and parses the tag. Only when parsing succeeds is an attach listener added; otherwise the
 * container stays empty and nothing is fetched. On each attach, reload shows a spinner and starts
 * a PluginFetchTask on the parsed URL, and its result reaches render, which replaces the spinner
 * with fetched, cached or fallback markup. Successful fetches overwrite the cache for the same
 * key.
 */
package app.contactform;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import au.com.welvavan.stmary.R;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Locale;

import app.template.ArticleContentBuilder;
import app.template.PageHeader;
import app.ui.BaseModuleFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

/**
 * A plugin view is rendered directly inside a markup tag of the form
 *
 * [PLUGIN]x,y~config~fallback
 *
 * The content is fetched once the view is attached to a window, cached, and rendered
 * through the markup builder. When nothing could be fetched, the cached content or
 * the fallback markup is shown instead.
 */

public class InlinePluginView {

    /**
     * The one view handed out through getView; reload and render only swap its children.
     */
    private LinearLayout container;
    /**
     * Set by parseConfig to the page URL that the fetch task requests.
     */
    private String contentHtml;
    /**
     * Third "~" segment of the tag, or empty when there is none.
     */
    private String defaultTemplate;
    private BaseModuleFragment host;

    private String cacheKey;

    private InlinePluginView(Context context, BaseModuleFragment host, String size){

        this.host = host;

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.leftMargin = AppUtils.dpToPx(8, context);
        containerLayoutParams.rightMargin = AppUtils.dpToPx(8, context);
        container.setLayoutParams(containerLayoutParams);


        // A failed parse skips the attach listener, so reload never runs for this view.
        if(!parseConfig(context, size)) return;

        container.addOnAttachStateChangeListener(new AttachListener(this));
    }

    /**
     * Runs on every attach, so re-attaching the same view fetches again.
     */
    final void reload() {

        this.showLoading();

        PluginFetchTask fetchTask = new PluginFetchTask(this, this.contentHtml);

        fetchTask.execute();
    }

    /**
     * Null content, meaning nothing was fetched, renders the cached markup if any is stored,
     * otherwise the fallback. Non-null content is cached first, then rendered.
     */
    final void render(String content) {

        this.container.removeAllViews();
        ArticleContentBuilder builder = new ArticleContentBuilder(this.container.getContext(), this.container);
        builder.reset();

        if(content == null)
        {
            if(!TextUtils.isEmpty(AppUtils.getPrefString(this.container.getContext(), this.cacheKey))) {
                builder.renderMarkup(this.host, AppUtils.getPrefString(this.container.getContext(), this.cacheKey));
            } else {
                builder.renderMarkup(host, this.defaultTemplate);
            }
        } else {
            AppUtils.putPrefString(this.container.getContext(), this.cacheKey, content);
            builder.renderMarkup(host, content);
        }

        builder.flush();
    }

    public LinearLayout getView() {
        return container;
    }

    /**
     * Parses the plugin string into the content url, the cache key and the fallback markup.
     */
    private boolean parseConfig(Context context, String config){

        try {
            // The tag is expected to start with "[PLUGIN]"; the first eight characters are dropped
            // without a check.
            config = config.substring("[PLUGIN]".length());

            // For "[PLUGIN]300,200~{json}~markup" the parts are dimensions, JSON and fallback; a
            // "~" inside the fallback markup makes four parts and the parse fails.
            String[] parts = config.split("~");

            if(parts.length < 1 || parts.length > 3) return false;
            String dimensions = parts[0];
            //JSON config deserialized into the page header used to build the content url
            String configArgs = "";

            if(parts.length >= 2)
                configArgs = parts[1];

            if(parts.length >= 3)
                defaultTemplate = parts[2];
            else
                defaultTemplate = "";

            // Strips a carriage return left by CRLF line endings before the numbers are parsed.
            if(dimensions.endsWith("\r"))
                dimensions = dimensions.substring(0, dimensions.length() - 1);

            PageHeader formatHeader;
            Gson serializer;

            formatHeader = new PageHeader();

            // Invalid JSON shows a toast and keeps the default PageHeader, so parsing goes on
            // without extra settings.
            try {
                if(!TextUtils.isEmpty(configArgs)) {
                    serializer = new Gson();
                    formatHeader = serializer.fromJson(configArgs, PageHeader.class);
                }
            } catch (JsonSyntaxException ignored) {
                Toast.makeText(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_688), Toast.LENGTH_SHORT).show();
            }


            String[] dimensionArray = dimensions.split(",");

            // Exactly two comma-separated numbers are required; a non-numeric one throws
            // NumberFormatException, which the outer catch turns into false.
            if(dimensionArray.length != 2) return false;

            int width = Integer.parseInt(dimensionArray[0]);
            int height = Integer.parseInt(dimensionArray[1]);

            // The host's template and module ids are added to the query string of the built URL.
            formatHeader.additionalQueryString.put("currentTemplateId", String.valueOf(this.host.getTemplateId()));
            formatHeader.additionalQueryString.put("currentModuleId", String.valueOf(this.host.getModuleId()));

            contentHtml = AppUtils.buildPageUrl(context, this.host, this.host.getTemplateId(), this.host.getModuleId(), formatHeader);
            // With project P, template 12, module 34 and size 300,200 the key is
            // "Inline-P-12,34-300,200"; width and height are used only here.
            cacheKey = String.format(Locale.ENGLISH, "Inline-%s-%s,%s-%s,%s", AppConfig.getInstance(context).projectId,
                            this.host.getTemplateId(),
                            this.host.getModuleId(),
                            width, height);

        } catch (Exception e) {
            AppLogger.logMessage(e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Replaces the container's content with a 72 dp progress bar centred in it.
     */
    private void showLoading(){
        this.container.removeAllViews();
        ProgressBar bar = new ProgressBar(container.getContext());
        bar.setId(R.id.core_view_builder_plugin_loader);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(72, container.getContext()), AppUtils.dpToPx(72, container.getContext()));
        spinnerParams.gravity = Gravity.CENTER;
        bar.setLayoutParams(spinnerParams);
        this.container.addView(bar);
    }

    @Override
    protected void finalize() throws Throwable {
        AppLogger.logMessageIfNotEmpty("Killing Plugin Class");
        super.finalize();
    }

    /**
     * The only way to build an instance; callers add getView to their layout.
     */
    public static InlinePluginView create(Context context, BaseModuleFragment host, String config) {
        return new InlinePluginView(context, host, config);
    }
}
