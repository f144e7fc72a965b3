/*
 * Holds one language row's check box and label, and turns a tap anywhere on the row into a
 * language choice on the feedback dialog that owns the adapter.
 */
package app.popup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

public class FeedbackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public CheckBox checkBox;
	public TextView label;
	
	final LanguageAdapter adapter;
	
	public FeedbackViewHolder(LanguageAdapter adapter, View view) {
		super(view);
		
		this.adapter = adapter;
		this.label = (TextView)view.findViewById(R.id.feedback_recycler_text);
		this.checkBox = (CheckBox)view.findViewById(R.id.feedback_recycler_check);
		view.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The position is read at click time, so it reflects the row's current place in the list.
		this.adapter.owner.selectLanguage(this.getAdapterPosition());
	}

}
