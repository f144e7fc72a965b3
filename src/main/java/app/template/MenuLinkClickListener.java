/*
 * Click handler that opens a fixed action and item on the hosting fragment, with no page header.
 */
package app.template;

import android.view.View;

import app.ui.BaseModuleFragment;

class MenuLinkClickListener implements View.OnClickListener {
    final BaseModuleFragment fragment;
    final int actionId;
    final int itemId;
    final ArticleContentBuilder builder;

    MenuLinkClickListener(ArticleContentBuilder builder, BaseModuleFragment fragment, int actionId, int itemId) {
        this.builder = builder;
        this.fragment = fragment;
        this.actionId = actionId;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        fragment.openAction(actionId, itemId, null);
    }
}
