/*
 * On click, hands the URL fixed at construction and the crisis fragment's activity to
 * LinkOpener.showConfirmDialog.
 */
package app.contactform;

import android.view.View;

import app.util.LinkOpener;

class OpenLinkClickListener implements View.OnClickListener {

    final String url;

    @Override
    public void onClick(View view) {
        LinkOpener.showConfirmDialog(owner.getActivity(), url);
    }

    final CrisisFragment owner;

    OpenLinkClickListener(CrisisFragment owner, String url)
    {
        super();
        this.owner = owner;
        this.url = url;
    }
}
