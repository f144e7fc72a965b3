/*
 * Package-private class declared with no members.
 */
package app.gmsclient;

final class GmsConstants {
}
