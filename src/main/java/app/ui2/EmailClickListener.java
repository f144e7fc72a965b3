/*
 * Click handler that takes the email address from the profile fragment's JSON data and hands it to
 * the link opener's sendEmail with the fragment's context.
 */
package app.ui2;

import android.view.View;

import org.json.JSONException;

import app.util.LinkOpener;

class EmailClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        // If the email key is absent, the JSONException is swallowed and nothing happens.
        try {
            LinkOpener.sendEmail(fragment.getContext(), fragment.profileData.getString("email"));
        } catch (JSONException e) {
        }
    }

    EmailClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
