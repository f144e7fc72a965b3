/*
 * Binder for session detail rows. On each bind it tints the row's icon with the fragment's accent
 * colour. A click pushes a new question page for this session one level deeper.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;
import app.model.Module;
import app.template.TemplateLoader;
import app.util.ImageLoader;
import app.util.ItemClickListener;

class SessionRowBinder implements ItemClickListener {
    final SessionDetailFragment fragment;

    @Override
    public void onItemClick(View convertView) {
        ImageView icon = (ImageView) convertView.findViewById(R.id.session_item_icon);
        // The icon is recoloured on every bind, so reused rows always get the current accentColor.
        icon.setImageBitmap(ImageLoader.tintResource(fragment.getContext(), R.drawable.icon_aaq_v2, fragment.accentColor));
    }

    @Override
    public void onClick(View view) {
        QuestionFragment questionFragment = new QuestionFragment();
        // The question page gets the default template, the next page number and a Module built
        // from this fragment's module and template ids.
        questionFragment.setPageTemplate(TemplateLoader.createDefaultTemplate(), 0, null);
        questionFragment.setPageNumber(fragment.pageNumber + 1);
        questionFragment.setSection(new Module(fragment.getModuleId(), fragment.getTemplateId()));
        // The current pageNumber is passed to showFragment, while the new fragment itself holds
        // pageNumber + 1.
        fragment.getHostActivity().showFragment(questionFragment, fragment.pageNumber, true);
    }

    SessionRowBinder(SessionDetailFragment fragment) {
        this.fragment = fragment;
    }
}
