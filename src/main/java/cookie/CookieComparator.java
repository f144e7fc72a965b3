/*
 * Orders cookies by name, then by domain ignoring case, then by path, so cookies with the same
 * name, domain and path compare equal. Null domains become "", domains without a dot get ".local"
 * appended, and null paths become "/".
 */
package cookie;

import java.io.Serializable;
import java.util.Comparator;

public class CookieComparator implements Serializable, Comparator<Cookie> {

    @Override
    public int compare(Cookie c1, Cookie c2) {
        int result;
        String name1 = c1.getName();
        String name2 = c2.getName();
        result = name1.compareTo(name2);
        if (result == 0) {
            // do a case insensitive comparison for the domain
            String domain1 = c1.getDomain();
            if (domain1 == null)
                domain1 = "";
            else if (!(domain1.indexOf('.') >= 0))
                domain1 += ".local";
            String domain2 = c2.getDomain();
            if (domain2 == null)
                domain2 = "";
            else if (!(domain2.indexOf('.') >= 0))
                domain2 += ".local";
            // For example "localhost" becomes "localhost.local" and so compares equal to
            // "LOCALHOST.local".
            result = domain1.compareToIgnoreCase(domain2);
        }
        if (result == 0) {
            String path1 = c1.getPath();
            if (path1 == null)
                path1 = "/";
            String path2 = c2.getPath();
            if (path2 == null)
                path2 = "/";
            result = path1.compareTo(path2);
        }
        return result;
    }

}
