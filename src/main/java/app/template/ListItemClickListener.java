/*
 * Click handler that opens a fixed action on the hosting fragment, passing the item id and a page
 * header chosen when the listener was built.
 */
package app.template;

import android.view.View;

import app.ui.BaseModuleFragment;

class ListItemClickListener implements View.OnClickListener {
    final BaseModuleFragment fragment;
    final int actionId;
    final int itemId;
    final ArticleContentBuilder builder;
    final PageHeader header;

    ListItemClickListener(ArticleContentBuilder builder, BaseModuleFragment fragment, int actionId, int itemId,  PageHeader header) {
        this.builder = builder;
        this.fragment = fragment;
        this.actionId = actionId;
        this.itemId = itemId;
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // The header travels with the action here, while MenuLinkClickListener passes null.
        fragment.openAction(actionId, itemId,  header);
    }
}
