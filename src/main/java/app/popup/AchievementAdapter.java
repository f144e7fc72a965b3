package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ListItem;

/**
 * The last position is always a fixed-width spacer, not an achievement.
 */
public class AchievementAdapter extends RecyclerView.Adapter<AchievementViewHolder> {

	private List<ListItem> items;
	private Context context;
	private AppConfig preferences;

	// Provide a suitable constructor (depends on the kind of dataset)
	public AchievementAdapter(List<ListItem> items, Context context) {
		this.items = items;
		this.context = context;
		this.preferences = AppConfig.getInstance(context);
	}


	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(AchievementViewHolder holder, int position) {

		// - get element from your dataset at this position
		// - replace the contents of the view with that element
		ListItem item = this.items.get(position);
		// Hidden items keep their slot but their views are left unbound, so a recycled holder can
		// still show old content.
		if (item.hidden)
			return;

		holder.nameView.setText(item.title);
		String url = ApiConfig.achievementIconsUrl + item.iconPath;
		Picasso.get().load(url).into(holder.imageView);
		// Icons load asynchronously and the path is appended straight to the base URL with no
		// separator.
		holder.imageView.setBackgroundColor(this.preferences.getColor(11));

	}

	// Create new views (invoked by the layout manager)
	@Override
	public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// create a new view
		View itemView = null;
		switch (viewType) {

			case 0:
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.achievement_tab, parent, false);
				break;

			case 1:
				itemView = new View(parent.getContext());
				// A 16dp wide spacer shown as the final item.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(16, this.context), ViewGroup.LayoutParams.WRAP_CONTENT);
				itemView.setLayoutParams(params);
				break;
		}

		AchievementViewHolder vh = new AchievementViewHolder(itemView);
		return vh;
	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// spacing element
		if (position == this.items.size() - 1)
			return 1;

		return 0;
	}
}
