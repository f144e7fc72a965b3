/*
 * List adapter for the searchable list screen that reads AppInfo entries straight from its owner:
 * filteredItems while filtering is on, allItems otherwise. Each row shows the name, coloured with
 * setting colour 11 when selected. Below it come the url and iconUrl on two lines, plus a
 * thumbnail loaded by Picasso.
 */
package app.ui2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.util.AppConfig;
import app.util.AppInfo;

class ItemListAdapter extends BaseAdapter {

    final SearchableListFragment owner;

    /**
     * Set by SearchableListFragment.filter; it picks which owner list getCount and getView read,
     * so both always see the same list.
     */
    public boolean filtering = false;
    private int highlightColor;
    private int defaultTextColor;
    String imageBaseUrl;

    public ItemListAdapter(SearchableListFragment owner) {
        this.owner = owner;
        this.highlightColor = AppConfig.getInstance(owner.getActivity()).getColor(11);
        this.defaultTextColor = owner.getActivity().getResources().getColor(R.color.textDefault);
        imageBaseUrl = AppConfig.getInstance(owner.getActivity()).getProjectUrl();
    }

    @Override
    public int getCount() {
        return (filtering) ? owner.filteredItems.size() : owner.allItems.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Inflates only when there is no recycled row; a recycled row is fully rewritten below.
        if (view == null) {
            Activity activity = owner.getActivity();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_t2l, null);
        }

        ArrayList<AppInfo> arrayList = (filtering) ? owner.filteredItems : owner.allItems;
        AppInfo info = arrayList.get(position);
        TextView textView = (TextView) view.findViewById(R.id.list_title);
        textView.setText(info.name);
        textView.setTextColor(info.selected ? highlightColor : defaultTextColor);

        textView = (TextView) view.findViewById(R.id.list_subtitle);
        textView.setText(info.url + "\n" + info.iconUrl);

        ImageView imageView = (ImageView) view.findViewById(R.id.list_image);
        // The placeholder is set first, so a recycled row never keeps the previous entry's
        // thumbnail while a new one loads or when there is none.
        imageView.setImageResource(R.drawable.blank_thumbnail);

        // load the image
        String imageName = info.description;
        if (imageName != null && imageName.length() > 0) {
            // The thumbnail address is the project URL plus "t_" and the description, e.g.
            // description "logo.png" gives the project URL followed by "t_logo.png".
            String url = imageBaseUrl + "t_" + imageName;
            Picasso.get().load(url).into(imageView);
        }

        return view;
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; row data lives only in the owner's lists.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
