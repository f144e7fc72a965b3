package app.ui2;

import android.view.View;

import org.json.JSONException;

import app.ui3.MessageFragment;
import app.ui3.MessagingFragment;
import app.util.AppConfig;

/**
 * Opens a conversation for the profile's publicId one page deeper than the current fragment. When
 * feature 4017 is enabled, the id goes to a MessagingFragment as conversation data; otherwise it
 * goes to a MessageFragment as the current URL. A profile without publicId makes getString throw,
 * which is caught, so nothing opens.
 */
class PublicIdClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        try {
            if (AppConfig.getInstance(fragment.requireContext()).isFeatureEnabled(4017)) {
                MessagingFragment messageFragment = new MessagingFragment();
                messageFragment.setConversationData(fragment.profileData.getString("publicId"));
                fragment.getHostActivity().showFragment(messageFragment, fragment.pageNumber + 1, Boolean.TRUE);
                // Returning here keeps the MessageFragment fallback from also opening.
                return;
            }

            MessageFragment messageFragment = new MessageFragment();
            messageFragment.setCurrentUrl(fragment.profileData.getString("publicId"));
            fragment.getHostActivity().showFragment(messageFragment, fragment.pageNumber + 1, Boolean.TRUE);
        } catch (JSONException e) {
        }
    }

    PublicIdClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }
}
