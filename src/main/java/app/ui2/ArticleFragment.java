/*
 * Shows one NewsItem as a web page with a header image and a title subheader. buildContentView
 * reads three per-module flags (image, author, date) before the base view is built, and the header
 * and subheader methods then rely on them. The header code reads the article, so setArticle must
 * be called before the view is created. The body is wrapped in a fixed HTML page and loaded into
 * the web view, and links that start with http or www are handed to LinkOpener.
 */
package app.ui2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.news.NewsItem;
import app.util.AppConfig;
import app.util.LinkOpener;

public class ArticleFragment extends app.ui.BaseWebFragment {

    protected NewsItem article;
    protected boolean hasImage;
    protected boolean showAuthor;
    protected boolean showDate;
    protected SimpleDateFormat dateFormat;

    @Override
    protected void loadHeaderImage(RelativeLayout relativeLayout, ScalableImageView imageView, int padding) {
        // Falls back to the base header when the image flag is off or the article's image URL is
        // null or empty.
        if (!this.hasImage || this.article.getImageUrl() == null || TextUtils.isEmpty(this.article.getImageUrl().toString())) {
            super.loadHeaderImage(relativeLayout, imageView, padding);
        } else {
            // The configured aspect ratio sizes the view while Picasso loads, and the generic
            // header drawable shows until the image arrives.
            imageView.aspectRatio = AppConfig.getInstance(getActivity()).getAspectRatio();
            com.squareup.picasso.Picasso.get().load(this.article.getImageUrl().toString()).placeholder(R.drawable.header_generic_2).into(imageView);
        }
    }

    @Override
    protected void addHeaderSubheader() {
        String date = null;
        String byline = this.showAuthor ? "By " + this.article.getAuthor() : null;
        if (this.showDate) {
            // Any exception leaves date null, so the subheader is built without a date instead of
            // failing.
            try {
                date = this.dateFormat.format(new Date(this.article.getTimestamp()));
            } catch (Exception unused) {
            }
        }
        // Picks the subheader variant from the parts present: both give title, byline and date;
        // one gives the title plus that part; neither gives the title alone.
        if (byline != null && date != null) {
            this.addSubheader(this.article.getTitle(), byline, date);
        } else if (byline != null) {
            this.addSubheader(this.article.getTitle(), byline);
        } else if (date != null) {
            this.addSubheader(this.article.getTitle(), date);
        } else {
            this.addSimpleSubheader(this.article.getTitle());
        }
    }

    @Override
    protected View buildContentView(LayoutInflater layoutInflater) {
        AppConfig instance = AppConfig.getInstance(getActivity());
        this.hasImage = instance.isFlagSet(pageTemplate.templateId, moduleId, 11);
        this.showAuthor = instance.isFlagSet(pageTemplate.templateId, moduleId, 12);
        this.showDate = instance.isFlagSet(pageTemplate.templateId, moduleId, 13);
        // Day, full month name and year, then a 12-hour time with an AM/PM marker and no space,
        // always in English.
        this.dateFormat = new SimpleDateFormat("d MMMM yyyy h:mmaaa", Locale.ENGLISH);
        return super.buildContentView(layoutInflater);
    }

    @Override
    public boolean handleUrl(String url) {
        // Only http, https or www-prefixed links are opened by LinkOpener; returning false leaves
        // every other URL to default handling.
        if (!url.startsWith("http") && !url.startsWith("www")) {
            return false;
        }
        LinkOpener.openFile(getActivity(), url);
        return true;
    }

    @Override
    public void setupWebContent() {
        // A null or empty body loads nothing into the web view.
        if (!TextUtils.isEmpty(this.article.getBody())) {
            // Percent signs in the CSS are doubled because the template passes through
            // String.format; the body is inserted as raw HTML.
            String format = String.format("<html><head><meta http-equiv=Content-Type content='text/html; charset=utf-8'/><meta name=viewport content='width=device-width, initial-scale=1, maximum-scale=1 user-scalable=no'><title></title><style>body,html{font-family:Arial,Helvetica,sans-serif;font-size:medium;margin:0}.main-wrapper{width:94%%;min-height:94%%;margin:0 auto;padding:3%%}</style></head><body><div class='main-wrapper'>%s</div></body><script type='text/javascript'>function applyPadding(ratio){ document.getElementsByTagName('body')[0].style.paddingTop = (window.innerWidth * ratio) + 'px'; }</script></html>", this.article.getBody());
            // Loaded as data with UTF-8 encoding, matching the charset declared in the page's meta
            // tag.
            this.webView.loadDataWithBaseURL(null, format, "text/html", "UTF-8", null);
        }
    }

    public void setArticle(NewsItem newsItem) {
        this.article = newsItem;
    }
}
