/*
 * News list page. buildContentView reads display flags from app config. populateContent shows a
 * spinner and starts a NewsLoader for the module's configured string 10, and the loader's callback
 * passes the posts to setItems. Tapping a row opens an ArticleFragment for the matching post,
 * offset by one for the header row.
 */
package app.ui2;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.news.NewsItem;
import app.news.NewsLoader;
import app.popup.StackShadowDrawable;
import app.util.AppConfig;
import app.util.AppUtils;

public class NewsListFragment extends app.ui.FilterableListFragment implements AdapterView.OnItemClickListener {

    protected boolean showThumbnails;
    protected boolean showSummary;
    protected boolean showAuthor;
    protected SimpleDateFormat dateFormat;
    protected List<NewsItem> posts;

    final void setItems(List<NewsItem> list) {
        this.posts = list;
        // Posting to the activity's main looper runs adapter setup on the UI thread 100 ms after
        // the posts are stored.
        new Handler(getActivity().getMainLooper()).postDelayed(new SetAdapterRunnable(this), 100);
    }

    @Override
    public StackShadowDrawable createDivider() {
        // With thumbnails the base divider is used; otherwise a StackShadowDrawable is built with
        // 16 dp for both arguments.
        if (this.showThumbnails) {
            return super.createDivider();
        }
        int a = AppUtils.dpToPx(16, getActivity());
        return new StackShadowDrawable(a, a);
    }

    @Override
    public void populateContent(RelativeLayout relativeLayout) {
        super.populateContent(relativeLayout);
        String string = AppConfig.getInstance(getActivity()).getString(pageTemplate.templateId, moduleId, 10);
        this.showRootLoadingSpinner();
        NewsLoader newsLoader = new NewsLoader();
        newsLoader.setCallback(new NewsLoadCallback(this));
        newsLoader.load(string);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    protected View buildContentView(LayoutInflater layoutInflater) {
        AppConfig instance = AppConfig.getInstance(getActivity());
        this.showThumbnails = instance.isFlagSet(pageTemplate.templateId, moduleId, 11);
        this.showSummary = instance.isFlagSet(pageTemplate.templateId, moduleId, 12);
        this.showAuthor = instance.isFlagSet(pageTemplate.templateId, moduleId, 13);
        this.dateFormat = new SimpleDateFormat("d MMMM yyyy h:mmaaa", Locale.ENGLISH);
        return super.buildContentView(layoutInflater);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the first row is the header
        int index = position - 1;
        // Position 0 opens nothing; position 3 opens posts.get(2).
        if (index >= 0) {
            ArticleFragment articleFragment = new ArticleFragment();
            // The article reuses this page's template and module, so its own flag lookups read the
            // same config entries.
            articleFragment.setPageTemplate(pageTemplate, moduleId, this);
            articleFragment.setArticle(this.posts.get(index));
            this.getHostActivity().showFragment(articleFragment, 2, Boolean.TRUE);
        }
    }
}
