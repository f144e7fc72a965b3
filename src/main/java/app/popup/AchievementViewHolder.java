/*
 * Holds the name text view and image view of one achievement row, so a RecyclerView adapter can
 * rebind them without looking them up again.
 */
package app.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

public class AchievementViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public ImageView imageView;

    public AchievementViewHolder(View achievementView){

        super(achievementView);

        this.nameView = (TextView) achievementView.findViewById(R.id.achievement_name );
        this.imageView = (ImageView) achievementView.findViewById(R.id.achievement_image);

    }
}
