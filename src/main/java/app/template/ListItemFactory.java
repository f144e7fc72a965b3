package app.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

import app.model.Module;
import app.util.ApiConfig;
import app.util.AppConfig;

/**
 * Builds a list row for a template id; an id that matches no case returns null.
 */
public class ListItemFactory {
	
	public static View createView(Context ctx, LayoutInflater inflater, Module module, int templateId) {
		
		View result = null;
		
		AppConfig settings = AppConfig.getInstance(ctx);
		
		switch (templateId) {
		
		// Text 2 lines
		case 100:
		case 102:
			 result = inflater.inflate(R.layout.list_t2l, null, false);
			 
			 TextView title = (TextView) result.findViewById(R.id.list_title);
			 title.setText(settings.getString(module.getTemplateId(), module.getModuleId(), 1));
			 
			 TextView subtitle = (TextView) result.findViewById(R.id.list_subtitle);
			 subtitle.setText(settings.getString(module.getTemplateId(), module.getModuleId(), 2));
			 
			 String imgAddress = settings.getImage(module.getTemplateId(), module.getModuleId(), 1);
			 
			 ImageView thumb = (ImageView) result.findViewById(R.id.list_image);
			 thumb.setImageResource(R.drawable.blank_thumbnail);
			 
			 if(imgAddress != null && imgAddress.length()>0) {
				Picasso.get().load(ApiConfig.imagesUrl + "t_"+ imgAddress).into(thumb); 
			 }
			 
			 break;
			 
		case 103:
		case 104:
		case 200:
		case 203:
		case 207:
		case 250:
		case 251:
			 result = inflater.inflate(R.layout.list_large_image, null, false);
			 
			 TextView biTitle = (TextView) result.findViewById(R.id.list_title);
			 biTitle.setText(settings.getString(module.getTemplateId(), module.getModuleId(), 1));
			 
			 TextView biSubtitle = (TextView) result.findViewById(R.id.list_subtitle);
			 biSubtitle.setText(settings.getString(module.getTemplateId(), module.getModuleId(), 2));
			 
			 // Recycled views can hold either arrangement, so both branches set the title's rules
			 // explicitly instead of relying on the layout's defaults.
			 if(biSubtitle.getText().length() == 0) {
				 
				 // drop the alignment rule
				 biSubtitle.setVisibility(View.GONE);
				 RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) biTitle.getLayoutParams();
				 // Passing 0 as the anchor removes the ABOVE rule, which leaves the title pinned
				 // to the bottom.
				 rlp.addRule(RelativeLayout.ABOVE, 0);
				 rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				 biTitle.setLayoutParams(rlp);
			 }
			 else {
				 
				 // restore the alignment rule
				 biSubtitle.setVisibility(View.VISIBLE);
				 RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) biTitle.getLayoutParams();
				 rlp.addRule(RelativeLayout.ABOVE, biSubtitle.getId());
				 rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				 biTitle.setLayoutParams(rlp);				 
			 }
			 
			 String biImage = settings.getImage(module.getTemplateId(), module.getModuleId(), 1);
			 ScalableImageView biImg = (ScalableImageView) result.findViewById(R.id.list_image);
			 biImg.setImageResource(R.drawable.header_generic);
			 
			 // Template 251 uses a taller banner, with height at 0.55 of the width; the others use
			 // 0.35. For a 1000 px width that gives 550 px or 350 px.
			 if(templateId == 251) {
				 biImg.aspectRatio = 0.55f;
			 }
			 else {
				 biImg.aspectRatio = 0.35f;
			 }
			 
			 if(biImage != null && biImage.length() > 0) {
				Picasso.get().load(ApiConfig.imagesUrl + biImage).placeholder(R.drawable.header_generic).into(biImg); 
			 }
			 
			 break;
		}
		
		return result;
	}
}
