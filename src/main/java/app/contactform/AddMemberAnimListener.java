/*
 * Handles a tap on the risk team screen's add-member row by appending a new member form card to
 * the fragment's member list. The card is shown above the tapped row and the spacer view, sliding
 * up and fading in. Its menu buttons and header get listeners that hold both this instance and the
 * new card.
 */
package app.contactform;

import android.view.View;

import app.selberio.MenuItemHolder;
import app.selberio.RiskMemberFormView;

import app.template.ArticleContentBuilder;

import app.util.AppUtils;

class AddMemberAnimListener implements View.OnClickListener {
    final RiskTeamFragment owner;
    final ArticleContentBuilder builder;
    final View addMemberButton;

    AddMemberAnimListener(RiskTeamFragment f, ArticleContentBuilder b, View button) {
        owner = f; builder = b; addMemberButton = button;
    }

    @Override
    public void onClick(View v) {
        // The tapped row and the spacer are detached first and reattached after the new card, so
        // they always stay at the end of the content.
        builder.removeView(addMemberButton);
        builder.removeView(v);

        final RiskMemberFormView view = new RiskMemberFormView(owner.getActivity(), owner.sectionItems);
        view.hideSaveButton();

        // The menu buttons go to CardItemClickListener, which opens the tapped button's picker.
        CardItemClickListener itemListener = new CardItemClickListener(this, view);
        for (MenuItemHolder holder : view.menuHolders) {
            holder.button.setOnClickListener(itemListener);
        }

        view.setHeaderClickListener(new CardFadeClickListener(this, view));

        // Being in owner.members is what makes saveMembers write this card when the fragment
        // pauses.
        owner.members.add(view);
        builder.attachView(view);
        builder.attachView(v);
        builder.attachView(addMemberButton);
        view.setAlpha(0f);
        view.setTranslationY(AppUtils.dpToPx(100, owner.getActivity()));
        view.animate().alpha(1).translationY(0).setStartDelay(250).setDuration(400).start();
    }
}
