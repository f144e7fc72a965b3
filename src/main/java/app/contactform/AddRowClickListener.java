/*
 * Handles a tap on a member card: removes the member from the owning fragment's model at once,
 * then fades the card to transparent over 300 ms, and FadeOutEndListener removes the view from the
 * page builder when the fade ends.
 */
package app.contactform;

import android.view.View;

import app.selberio.RiskMemberFormView;
import app.template.ArticleContentBuilder;

class AddRowClickListener implements View.OnClickListener {

    final RiskTeamFragment owner;
    final ArticleContentBuilder pageBuilder;
    final RiskMemberFormView card;

    @Override
    public void onClick(View view) {
        owner.removeMember(card);
        card.animate().alpha(0.0F).setDuration(300L).setListener(new FadeOutEndListener(this)).start();
    }

    AddRowClickListener(RiskTeamFragment owner, RiskMemberFormView card, ArticleContentBuilder pageBuilder)
    {
        super();
        this.owner = owner;
        this.pageBuilder = pageBuilder;
        this.card = card;
    }

}
