/*
 * Binds a list of CommentItem objects to row views that show name, comment text, relative time, an
 * avatar thumbnail and an optional media thumbnail, with images loaded by Picasso. Rows are
 * recycled, so getView resets each view it touches before filling it. Avatar taps go through a
 * per-row CommentClickListener, and media taps go through one shared FullImageClickListener that
 * reads the media location from the tapped view's tag.
 */
package comments;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import app.util.ApiConfig;
import app.util.AppConfig;

public class CommentListAdapter extends BaseAdapter {

    Context context;
    private ArrayList<CommentItem> comments;
    private String imageBaseUrl;
    /**
     * One instance can serve all rows because it takes everything it needs from the tapped view's
     * tag.
     */
    private View.OnClickListener clickListener = new FullImageClickListener(this);

    public CommentListAdapter(Context context) {
        super();
        this.context = context;
        // Built once from the project id; each avatar thumbnail URL is then this base plus "t_"
        // plus the image name.
        this.imageBaseUrl = String.format(Locale.ENGLISH, ApiConfig.delegatesUrl, AppConfig.getInstance(context).projectId);
    }

    /**
     * The list is kept by reference, and the attached view is told to redraw.
     */
    public void setComments(ArrayList<CommentItem> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for rows before setComments is
        // called.
        return this.comments == null ? 0 : this.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return this.comments == null ? null : this.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItem comment = this.comments.get(position);
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_comment_image, parent, false);
        }

        v.setTag(comment);

        TextView textView = v.findViewById(R.id.list_title);
        textView.setText(comment.displayName);

        textView = v.findViewById(R.id.list_subtitle);
        textView.setText(comment.comment);
        textView.setVisibility(TextUtils.isEmpty(comment.comment) ? View.GONE : View.VISIBLE);

        textView = v.findViewById(R.id.list_right);
        textView.setText(comment.createdText);

        ImageView imageView = v.findViewById(R.id.list_image);
        // Cancelling any pending load first stops an image requested for this recycled view's
        // earlier row from landing here later.
        Picasso.get().cancelRequest(imageView);
        imageView.setImageResource(R.drawable.blank_thumbnail);
        imageView.setOnClickListener(new CommentClickListener(this, position));

        String imageLocation = comment.displayImage;
        if (imageLocation != null && imageLocation.length() > 0) {
            String url = this.imageBaseUrl + "t_" + comment.displayImage;
            Picasso.get().load(url).placeholder(R.drawable.blank_thumbnail).into(imageView);
        }

        if (!TextUtils.isEmpty(comment.mediaLocation)) {
            ScalableImageView scaleImage = v.findViewById(R.id.list_image_post);
            scaleImage.setClickable(true);
            scaleImage.setOnClickListener(this.clickListener);
            scaleImage.setVisibility(View.VISIBLE);
            scaleImage.aspectRatio = 1f / 2.4f;
            scaleImage.setTag(comment.mediaLocation);

            // ApiConfig.commentMediaUrl is used as a format that takes the project id, then the
            // media location; "t_" selects the thumbnail, while FullImageClickListener builds the
            // same URL without it.
            String url = String.format(Locale.ENGLISH, ApiConfig.commentMediaUrl + "t_%s",
                    AppConfig.getInstance(this.context).projectId,
                    comment.mediaLocation) ;
            Picasso.get().load(url).placeholder(R.drawable.blank_thumbnail).into(scaleImage);
        } else {
            // The view must be hidden explicitly because a recycled row may have shown media
            // before.
            v.findViewById(R.id.list_image_post).setVisibility(View.GONE);
        }

        return v;
    }
}
