/*
 * One leaderboard row filled by LeaderboardFragment.parseEntries: id, name, picture URL, points,
 * achievements and rank.
 */
package app.ui3;

public class LeaderboardEntry {
    String publicId;
    String displayName;
    String imageUrl;
    int points;
    int achievementCount;
    int position;
    final LeaderboardFragment fragment;

    public LeaderboardEntry(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }
}
