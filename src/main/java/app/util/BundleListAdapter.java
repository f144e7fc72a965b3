/*
 * Shows sections of pages as one flat list with header rows. setGroups flattens every section into
 * ListPosition entries, one per page, and keeps section titles by index. getCount, getItem and
 * both view methods then treat their position argument as an index into that flat list. Child rows
 * show a title and a subtitle built from config strings. Outside template 101 they also show an
 * image that Picasso loads from the label buildLabel returns.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import app.adapter.BaseListAdapter;
import app.model.Module;
import app.model.ModuleQueries;
import app.schedule.ScheduleViewFactory;
import app.ui2.FeedKind;

import java.util.ArrayList;
import java.util.Locale;

public class BundleListAdapter extends BaseListAdapter {
    private AppConfig settings;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Row paddings in pixels, converted from 14 dp and 20 dp; the larger one is used top and
     * bottom when a row has no subtitle.
     */
    private int padding;
    private int paddingLarge;
    ArrayList<String> groupTitles = new ArrayList<>();
    ArrayList<ListPosition> positions = new ArrayList<ListPosition>();
    ArrayList<Section> groups;
    /**
     * Set once from feature 7 in the constructor; it decides which way buildLabel picks the image.
     */
    private boolean showLabels = false;

    public BundleListAdapter(Context c, ArrayList<Section> g) {
        super(c);
        this.context = c;
        padding = AppUtils.dpToPx(14, c);
        paddingLarge = AppUtils.dpToPx(20, c);
        inflater = LayoutInflater.from(c);
        settings = AppConfig.getInstance(context);

        this.showLabels = AppConfig.getInstance(getContext()).isFeatureEnabled(7);

        // Builds the flat position list before the first getCount call.
        this.setGroups(g);
    }

    /**
     * buildLabel
     * Without feature 7 the image key of the module's linked template is used,
     * otherwise the session image is picked based on the parent working group.
     * @param item - Module, the Module
     */
    private String buildLabel( Module item ) {
        if(!showLabels) {
            // Image key of the linked template
            int templateLink = settings.getLink(item.getTemplateId(), item.getModuleId(), 26);
            // The t_ prefix means this label is never shorter than two characters. With an empty
            // image key it is exactly t_, and getChildView loads nothing for it.
            return "t_" + settings.getImage(26, templateLink, 1);
        }

        // Pick the image from the parent working group
        Module parent = ModuleQueries.walkUpParents(getContext(), 20, item, 3);

        FeedKind feedKind = FeedKind.DEFAULT;
        String graphic = "";

        if (parent != null) {
            graphic = settings.getImage(parent.getTemplateId(), parent.getModuleId(),2);
            // The parent's int setting 6 is used as an ordinal into FeedKind.values(). Without a
            // parent, FeedKind.DEFAULT and an empty graphic are passed on.
            feedKind = FeedKind.values()[settings.getIntForModule(parent, 6)];
        }
        return ScheduleViewFactory.pickSessionImageUrl(item, settings, feedKind, graphic, "");
    }

    @Override
    public View getGroupView(int groupPosition, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header, null);
        }
        AppConfig c = AppConfig.getInstance(context);
        TextView txtTitle = (TextView)convertView.findViewById(R.id.text);
        // groupPosition is a flat row index, so it is mapped through positions to find the section
        // title.
        txtTitle.setText(groupTitles.get(positions.get(groupPosition).groupIndex));
        txtTitle.setTextColor(c.getColor(9));
        convertView.setBackgroundColor(c.getColor(8));
        return convertView;
    }

    @Override
    public View getChildView(int cursorPosition, View convertView) {
        ListPosition pos = positions.get(cursorPosition);

        PageInfo obj = (PageInfo)groups.get(pos.groupIndex).getPages().get(pos.childIndex);
        Module item = obj.getItem();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context
                    .getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_t2l, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.list_image);
        // A recycled row may still have a pending load for an earlier item. Cancelling it and
        // resetting the placeholder stops that image from landing on this row.
        Picasso.get().cancelRequest(imageView);
        imageView.setImageResource(R.drawable.blank_schedule);

        int sessionlink = settings.getLink(item.getTemplateId(), item.getModuleId(), 26);

        String s = "";

        TextView title = (TextView) convertView.findViewById(R.id.list_title);
        title.setText(settings.getString(item.getTemplateId(), item.getModuleId(), 1));
        TextView subtitle = (TextView) convertView.findViewById(R.id.list_subtitle);

        // Template 101 shows field 2 and the date range
        if(item.getTemplateId() == 101){
            s = "";
            s += settings.getString(item.getTemplateId(), item.getModuleId(), 2);
            // The newline is added only when field 2 has text; otherwise the date range starts the
            // subtitle.
            if(s.length() > 0) s += "\n";

            String dateLeft = settings.getString(item.getTemplateId(), item.getModuleId(),102);
            String dateRight = settings.getString(item.getTemplateId(), item.getModuleId(),103);

            // Equal start and end values add no range. For example, both empty leaves only field
            // 2, and an empty field 2 then hides the subtitle.
            if(!dateLeft.equals(dateRight)) {
                s += MonthDate.formatDateRange(dateLeft, dateRight);
            }
            subtitle.setText(s);

        } else {
            // Show template name under the session title
            s = "";
            if (sessionlink > 0) {
                s = settings.getString(26, sessionlink, 1) + "\n";
            }

            String graphicToken = buildLabel(item);

            // The label needs more than two characters, so a bare t_ from buildLabel never
            // triggers a load. The tag records which label this view asked for.
            if(graphicToken!=null && graphicToken.length() > 2) {
                imageView.setTag(graphicToken);
                Picasso.get()
                        .load(String.format(Locale.ENGLISH, "%s%s", ApiConfig.imagesUrl, graphicToken))
                        .placeholder(R.drawable.blank_schedule)
                        .into(imageView);
            }

            s += FormatUtils.formatTimeRange(obj.getTitle(), obj.getSubtitle());

            if (!TextUtils.isEmpty(obj.getThumbnail()))
                s += "\n" + obj.getThumbnail();
            subtitle.setText(s);
        }


        // An empty subtitle is hidden, and the row gets 20 dp top and bottom padding instead of 14
        // dp.
        if (subtitle.getText().length() == 0) {
            convertView.setPadding(padding, paddingLarge, padding, paddingLarge);
            subtitle.setVisibility(View.GONE);
        } else {
            convertView.setPadding(padding, padding, padding, padding);
            subtitle.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Replaces both lookup lists rather than clearing them. For example, sections with two pages
     * and one page give positions (0,0), (0,1), (1,0) and titles at indexes 0 and 1.
     */
    public void setGroups(ArrayList<Section> g) {
        groups = g;

        groupTitles = new ArrayList<String>();
        positions = new ArrayList<ListPosition>();
        int i1 = 0;
        for (Section gr : groups) {
            groupTitles.add(gr.getTitle());
            int i2 = 0;
            for (PageInfo p : gr.getPages()) {
                ListPosition pos = new ListPosition();
                pos.groupIndex = i1;
                pos.childIndex = i2;
                positions.add(pos);
                i2++;
            }
            i1++;
        }
        notifyDataSetInvalidated();
    }

    @Override
    public long getGroupId(int i) {
        return positions.get(i).groupIndex;
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    /**
     * Rows in the same section share this id, because it is the section index rather than the flat
     * position.
     */
    @Override
    public long getItemId(int position) {
        return positions.get(position).groupIndex;
    }
}
