/*
 * Click handler that reads the contact number from the profile fragment's loaded JSON and passes
 * it to the link opener's confirm dialog.
 */
package app.ui2;

import android.view.View;

import org.json.JSONException;

import app.util.LinkOpener;

class CallContactClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        // If profileData has no contactNumber key, getString throws, the exception is swallowed
        // and the tap does nothing.
        try {
            LinkOpener.showConfirmDialog(fragment.getActivity(), fragment.profileData.getString("contactNumber"));
        } catch (JSONException e) {
        }
    }

    CallContactClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
