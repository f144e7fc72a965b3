/*
 * Builds the rows for SessionItemListFragment from its items3 list, using the fragment's strings,
 * paddings and image loader. When the module id is 76, each row is a bullet with a fixed "Q" in
 * colour 11 beside the item's string 1. For every other module, each row has a title, an optional
 * subtitle and a thumbnail. getItem returns null and getItemId returns 0, so items must be looked
 * up by position in items3.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Module;
import au.com.welvavan.stmary.R;

class SessionItemAdapter extends BaseAdapter
{
 final SessionItemListFragment	owner;

	SessionItemAdapter(SessionItemListFragment	owner)
	{super();		
	this.owner	=	owner;
	}

	@Override
	public int getCount() {
		return owner.items3.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		Module item = owner.items3.get(position);
		
		// The branch depends on the owner's moduleId rather than the row. All rows therefore share
		// one layout, and a recycled view always matches it.
		if(owner.moduleId == 76) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.generic_bulletpoint , parent, false);		
			}

			TextView left = (TextView) convertView.findViewById(R.id.generic_bulletpoint_left);
			TextView right = (TextView) convertView.findViewById(R.id.generic_bulletpoint_right);
			right.setText(owner.strings.getString(item.getTemplateId(), item.getModuleId(), 1));
			left.setText("Q");
			left.setTextColor(owner.strings.getColor(11));
		}
		else {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null parent, so the layout params of the XML root are not
				// applied.
				convertView = vi.inflate(R.layout.list_t2l , null);
			}
			
			TextView title	= (TextView) convertView.findViewById(R.id.list_title);
			TextView subTitle	= (TextView) convertView.findViewById(R.id.list_subtitle);
			
			title.setText(owner.strings.getString(item.getTemplateId(), item.getModuleId(), 1));
			
			subTitle.setText(owner.strings.getString(item.getTemplateId(), item.getModuleId(), 2));
			//Only some list items will have a subtitle, so we need to adjust padding if it is missing
			if(subTitle.getText().length() == 0) {
				// Without a subtitle, the top and bottom padding are 16dp (verticalPadding). With
				// a subtitle, all four sides are 8dp. Both branches set padding and visibility
				// because a recycled row may carry the other state.
				convertView.setPadding(owner.horizontalPadding, owner.verticalPadding, owner.horizontalPadding, owner.verticalPadding);
				subTitle.setVisibility(View.GONE);
			} else {
				convertView.setPadding(owner.horizontalPadding, owner.horizontalPadding, owner.horizontalPadding, owner.horizontalPadding);
				subTitle.setVisibility(View.VISIBLE);
			}
			
			String url = owner.strings.getImage(item.getTemplateId(), item.getModuleId(), 1);
			ImageView artwork = (ImageView)convertView.findViewById(R.id.list_image);
			// Resetting to the blank thumbnail first means a recycled row never keeps the previous
			// item's image, whether or not this item has a url.
			artwork.setImageResource(R.drawable.blank_thumbnail);
			if(url !=null && url.length() >0)
			{
				// The loader key is the url prefixed with "t_".
				owner.imageLoader.display("t_" + url, artwork);
			}			
		}
		return convertView;
	}

}
