/*
 * List adapter drawing the host's posts as rows: a title, a subtitle, an optional date on the
 * right and an optional thumbnail, with layout and content chosen by the host's showThumbnails,
 * showSummary and showAuthor flags. Row views are recycled, so every field is set again on each
 * call.
 */
package app.ui2;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import au.com.welvavan.stmary.R;

import app.news.NewsItem;
import app.util.AppLogger;

import java.util.Date;

class ListItemAdapter extends BaseAdapter {
    final NewsListFragment host;

    ListItemAdapter(final NewsListFragment host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        return this.host.posts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.host.posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NewsItem item = this.host.posts.get(position);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) host.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated only when none is recycled; the thumbnail layout is used when
            // showThumbnails is set.
            view = inflater.inflate(host.showThumbnails ? R.layout.list_t3lr : R.layout.list_3lr, parent, false);
        }

        // title
        TextView title = (TextView) view.findViewById(R.id.list_title);
        title.setText(item.getTitle());
        TextView subtitle = (TextView) view.findViewById(R.id.list_subtitle);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        // Summary mode uses three lines, "By <author>" then the HTML summary; otherwise two lines
        // of summary, with anchor-wrapped img tags and closing img tags removed before the HTML is
        // parsed.
        if (host.showSummary) {
            subtitle.setLines(3);
            subtitle.setMaxLines(3);
            subtitle.setText("By " + item.getAuthor() + "\n" + Html.fromHtml(item.getSummary()));
        } else {
            subtitle.setLines(2);
            subtitle.setMaxLines(2);
            subtitle.setText(Html.fromHtml(item.getSummary().toString().replaceAll("<a.+?><img.+?>|(<(/)img>)", "")));
        }
        TextView right = (TextView) view.findViewById(R.id.list_right);

        // date
        if (host.showAuthor) {
            // The timestamp is formatted with the host's dateFormat; a failure leaves the text
            // unchanged.
            try {
                Date date = new Date(item.getTimestamp());
                right.setText(host.dateFormat.format(date));
            } catch (Exception e) {
            }
        } else {
            right.setVisibility(View.GONE);
        }

        // thumbnail
        if (host.showThumbnails) {
            ImageView imageView = (ImageView) view.findViewById(R.id.list_image);
            // The blank thumbnail is set first so a recycled row does not keep its previous
            // picture while Picasso loads; load failures are ignored.
            imageView.setImageResource(R.drawable.blank_thumbnail);
            try {
                AppLogger.logMessageIfNotEmpty(item.getImageUrl().toString());
                Picasso.get().load(item.getImageUrl().toString()).into(imageView);
            } catch (Exception e) {
            }
        }

        return view;
    }
}
