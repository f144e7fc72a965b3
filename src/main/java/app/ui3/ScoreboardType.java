/*
 * Names two scoreboard kinds: a leaderboard and achievements.
 */
package app.ui3;

enum ScoreboardType {
    LEADERBOARD, ACHIEVEMENTS
}
