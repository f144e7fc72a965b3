/*
 * Orders cookies so a more specific path comes first. A null path becomes "/" and a missing
 * trailing slash is added, then a path starting with the other sorts earlier. "/a/b" against "/a"
 * gives -1, while "/ab" against "/a" gives 0, since "/ab/" does not start with "/a/".
 */
package cookie;

import java.io.Serializable;
import java.util.Comparator;

public class PathComparator implements Serializable, Comparator<Cookie> {

    private String normalizedPath(Cookie cookie) {
        String path = cookie.getPath();
        if (path == null) {
            path = "/";
        }
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        return path;
    }

    @Override
    public int compare(final Cookie c1, final Cookie c2) {
        String path1 = normalizedPath(c1);
        String path2 = normalizedPath(c2);
        if (path1.equals(path2)) {
            return 0;
        } else if (path1.startsWith(path2)) {
            return -1; // Better match
        } else if (path2.startsWith(path1)) {
            return 1; // Better match
        } else {
            return 0;
        }
    }

}
