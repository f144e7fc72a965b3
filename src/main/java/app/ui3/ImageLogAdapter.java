/*
 * Grid adapter for image log entries, where each cell shows a thumbnail loaded from a local file
 * and the entry's description below it. Cells are recycled through a view holder kept in the
 * view's tag, so view lookups happen only when a new cell is inflated.
 */
package app.ui3;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.io.File;
import java.util.ArrayList;

class ImageLogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ImageLogEntry> items;
    final ImageLogFragment owner;
    /**
     * The list is raw-typed but must hold ImageLogEntry objects, since getView reads them as such;
     * the context must be an Activity because its layout inflater is used.
     */
    public ImageLogAdapter(ImageLogFragment imageLogFragment, Context context, ArrayList items) {
        super();
        owner = imageLogFragment;
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used; every item reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageLogViewHolder holder;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.image_log_view_container, parent, false);
            holder = new ImageLogViewHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.img_log_imgview);
            holder.description = (TextView) convertView.findViewById(R.id.img_log_desc_view);
            convertView.setTag(holder);
        } else {
            holder = (ImageLogViewHolder) convertView.getTag();
        }

        File img = new File(items.get(position).getPath());
        Uri 	uri = Uri.fromFile(img);

        // Picasso decodes the file off the main thread into a 300 by 300 center crop, shows the
        // blank thumbnail until it is ready, and replaces any earlier request on a recycled image
        // view.
        com.squareup.picasso.Picasso.get()
                .load(uri)
                .centerCrop()
                .resize(300, 300)
                .placeholder(R.drawable.blank_thumbnail)
                .into(holder.image);


        holder.description.setText(items.get(position).getDescription());

        return convertView;
    }
}
