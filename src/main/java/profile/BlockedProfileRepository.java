/*
 * Keeps a set of blocked profile ids in preferences under a per-project key. Only ids that pass
 * AppUtils.isUuid are stored or checked. Every id is lowercased first, so the same UUID in upper
 * or lower case is one entry. Each change writes the whole set back and then calls
 * BundleService.generateConstantsDependency.
 */
package profile;

import android.content.Context;

import java.util.HashSet;

import app.bundle.BundleService;
import app.util.AppConfig;
import app.util.AppUtils;

/**
 * 로컬 디바이스에 저장된 차단된 프로필
 */
public class BlockedProfileRepository {
    private String blockedProfilesKey(Context context) {
        return AppConfig.getInstance(context).projectId + "BLOCKED_PROFILES";
    }

    private void saveBlockedProfiles(Context context, HashSet<String> blockedProfiles) {
        AppUtils.putPrefStringSet(context, blockedProfilesKey(context), blockedProfiles);
        new BundleService(context).generateConstantsDependency();
    }

    public void block(Context context, String profileId) {
        if (!AppUtils.isUuid(profileId)) {
            return;
        }
        String lowerCase = profileId.toLowerCase();
        HashSet<String> blockedProfiles = getBlockedProfiles(context);
        // If the id is already present, nothing is written, so no extra save or bundle
        // regeneration happens.
        if (blockedProfiles.contains(lowerCase)) {
            return;
        }
        blockedProfiles.add(lowerCase);
        saveBlockedProfiles(context, blockedProfiles);
    }

    public Boolean isBlocked(Context context, String profileId) {
        if (!AppUtils.isUuid(profileId)) {
            // A non-UUID id is never reported as blocked.
            return Boolean.FALSE;
        }
        return Boolean.valueOf(getBlockedProfiles(context).contains(profileId.toLowerCase()));
    }

    public void unblock(Context context, String profileId) {
        if (!AppUtils.isUuid(profileId)) {
            return;
        }
        String lowerCase = profileId.toLowerCase();
        HashSet<String> blockedProfiles = getBlockedProfiles(context);
        if (blockedProfiles.contains(lowerCase)) {
            blockedProfiles.remove(lowerCase);
            saveBlockedProfiles(context, blockedProfiles);
        }
    }

    public HashSet<String> getBlockedProfiles(Context context) {
        HashSet<String> prefStringSet = AppUtils.getPrefStringSet(context, blockedProfilesKey(context));
        // When nothing is stored yet, an empty set is returned, so block starts from an empty set.
        return prefStringSet == null ? new HashSet<>() : prefStringSet;
    }
}
