/*
 * A popup describing one stream. It shows the stream's body text and, when the stream has visible
 * linked child modules, a wrapping row of white-text capsule tags with their names, followed by a
 * header image and an OK button tied to template 86 and this stream id. Everything is built in
 * setupViews after the base popup's own views, through an ArticleContentBuilder that writes into
 * the base class's scroll holder. getModuleId returns the stream id, so this object is passed
 * wherever a config lookup expects a module.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.util.List;

import app.model.Identifiable;
import app.model.Module;
import app.model.ModuleQueries;
import app.template.ArticleContentBuilder;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ContentHost;
import app.widget.TagLayout;
import app.widget.TagLayoutParams;

public class StreamScheduleView extends GenericPopupDialog implements Identifiable {


    /**
     * Assigned after super returns; it is also the value getModuleId reports.
     */
    private int streamId;

    public StreamScheduleView(Context context, ContentHost contentHost, int streamId){

        super(context, contentHost);

        this.streamId = streamId;

    }

    @Override
    protected void setupViews(){

        super.setupViews();

        ArticleContentBuilder contentBuilder =
                new ArticleContentBuilder(this.account.getContext(), this.getScrollHolder());
        AppConfig config = AppConfig.getInstance(this.account.getContext());

        // The child query uses this popup's template id and stream id.
        List<Module> stops = ModuleQueries.loadVisibleChildMultilinks(this.getContext(), this.getTemplateId(), this.getModuleId(), 5);
        // reset comes before any add and flush after the last one, so the body text always comes
        // before the tag row.
        contentBuilder.reset();
        contentBuilder.addBodyText(config.getStringForModule(this, 1), true, true);


        // With no stops, only the body text is added, so the tag row is never empty.
        if(stops.size() > 0){
            int margin = AppUtils.dpToPx(16, this.getContext());
            int quarterMargin = AppUtils.dpToPx(8, this.getContext());
            TagLayout tagLayout = new TagLayout(this.getContext());
            tagLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The whole row gets 16dp at each side and 8dp below it. Each capsule adds 16dp to its
            // right and 8dp above it, which keeps wrapped rows spaced apart.
            layoutParams.setMargins(margin, 0, margin, quarterMargin);
            tagLayout.setLayoutParams(layoutParams);

            for(Module stop :stops){

                RelativeLayout ll = new RelativeLayout(this.getContext());
                TagLayoutParams llParam = new TagLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                llParam.rightMargin = margin;
                llParam.topMargin = quarterMargin;
                ll.setLayoutParams(llParam);
                ll.setBackgroundResource(R.drawable.schedule_stream_capsule);

                try {
                    // mutate gives this capsule its own drawable state, so changes to it do not
                    // spread to other views using the same resource. A background that is not a
                    // GradientDrawable fails the cast, which is only logged.
                    GradientDrawable drawable = (GradientDrawable) ll.getBackground().mutate();
                    drawable.invalidateSelf();
                } catch (Exception ex) {
                    AppLogger.logMessage(ex.getMessage());
                }

                TextView textView = new TextView(this.getContext());
                textView.setText(config.getStringForModule(stop, 1));
                textView.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int smallMargin = AppUtils.dpToPx(2, this.getContext());
                // The label sits inside its capsule with 8dp on the left and right and 2dp above
                // and below.
                pm.setMargins(quarterMargin, smallMargin, quarterMargin, smallMargin);
                textView.setLayoutParams(pm);
                ll.addView(textView);
                tagLayout.addView(ll);

            }

            contentBuilder.addContentView(tagLayout);
        }

        contentBuilder.flush();


        this.loadHeader(config.getImageForModule(this, 1));
        // The OK button is keyed by the same template id and stream id used for the query above.
        this.setupOkButton(this.getTemplateId(), this.streamId);
    }

    @Override
    public int getTemplateId(){
        // Fixed template id, used both for the child query and for the OK button.
        return 86;
    }

    /*
    Identifiable
*/
    @Override
    public int getModuleId(){
        return this.streamId;
    }

}
