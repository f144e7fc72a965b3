/*
 * Feeds the feedback dialog's language list: a fixed English row at position 0, followed by one
 * row per entry of a JSON array. Each row shows a check box that is ticked when its code equals
 * the dialog's current language code. Row taps are handled by FeedbackViewHolder, which calls back
 * into the owning dialog.
 */
package app.popup;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

import org.json.JSONArray;
import org.json.JSONObject;

class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	final FeedbackDialog owner;
	private JSONArray languages;
	private Resources resources;
	
	public LanguageAdapter(FeedbackDialog owner, Context context, JSONArray languages){
		super();
		
		this.owner = owner;
		this.resources = context.getResources();
		this.languages = languages;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		// get element from your dataset at this position
		// replace the contents of the view with that element
		FeedbackViewHolder vh = (FeedbackViewHolder) holder;
		String code = "None";
		String name = "None";

        if (position == 0) {
            name = "English";
            code = "EN";
        } else {
        	try {
        		// Position p maps to array index p - 1 because of the English row; e.g. with
        		// [{"Code":"FR","Name":"French"}], position 1 shows French with code FR.
        		JSONObject obj = this.languages.getJSONObject(position - 1);
	            // Entries use either capitalised or lowercase keys, chosen by whether "Code" is
	            // present. A missing code keeps "None" while the name still shows; a failure
	            // reading the name keeps both at "None".
	            if (obj.has("Code")) {
	                name = this.languages.getJSONObject(position - 1).getString("Name");
	                try {
	                	code = this.languages.getJSONObject(position - 1).getString("Code");
	                }catch (Exception e) {

	                }
	            } else {
	            	name = this.languages.getJSONObject(position - 1).getString("name");
	            	try {
	            		code = this.languages.getJSONObject(position - 1).getString("code");
	            	}catch (Exception e) {
	            		
	            	}
	            }
	        }catch(Exception e){
	        	
	        }
        }
        vh.checkBox.setChecked(this.owner.languageCode.equals(code));
        vh.label.setText(name);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.feedback_recycler_view_layout, null);
		
		TextView textView = (TextView)itemView.findViewById(R.id.feedback_recycler_text);
		CheckBox checkBox = (CheckBox)itemView.findViewById(R.id.feedback_recycler_check);
		// The check box ignores touches so that taps reach the row's click listener.
		checkBox.setClickable(false);
		textView.setPadding(this.resources.getDimensionPixelSize(R.dimen.feedback_spacing_small),
				this.resources.getDimensionPixelSize(R.dimen.feedback_spacing_medium), 
				this.resources.getDimensionPixelSize(R.dimen.feedback_spacing_small), 
				this.resources.getDimensionPixelSize(R.dimen.feedback_spacing_medium));
		// Dividing the pixel size by scaledDensity turns it back into sp, because setTextSize with
		// SP multiplies by it again; e.g. 48 px at scaledDensity 3 gives 16 sp.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.resources.getDimensionPixelSize(R.dimen.feedback_popup_text_size) / Resources.getSystem().getDisplayMetrics().scaledDensity);
		itemView.setClickable(true);
		itemView.setBackgroundResource(R.drawable.list_selector);
		
		FeedbackViewHolder vh = new FeedbackViewHolder(this, itemView);
		
		return vh;
	}

	@Override
	public int getItemCount() {
		// One extra row for the fixed English entry.
		return this.languages.length() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	
}
