/*
 * Percent-encodes and decodes URL components and form data. Static bit sets, filled once in the
 * static block, list for each kind of component the bytes that may appear unescaped.
 * encodeComponent turns a string into bytes in the given charset and escapes every byte outside
 * the chosen set. The pair encoders join name=value entries with a separator. The query parsers
 * split input with HttpClient's BasicHeaderValueParser and decode each part through
 * decodeFormComponent, turning plus signs into spaces.
 */
package encoding;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import cz.msebera.android.httpclient.Consts;
import cz.msebera.android.httpclient.NameValuePair;

import cz.msebera.android.httpclient.message.BasicHeaderValueParser;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.message.ParserCursor;

import cz.msebera.android.httpclient.util.CharArrayBuffer;

public class UrlCodec {
    /**
     * parseQuery splits on either separator, while the form encoders always join with '&'.
     */
    private static final char[] SEPARATOR_CHARS = new char[] { '&', ';' };
    private static final String SEPARATOR_CLASS = "[" + new String(SEPARATOR_CHARS) + "]";
    /**
     * Each set is indexed by byte value from 0 to 255; a set bit means the byte is copied as-is
     * instead of being escaped.
     */
    private static final BitSet UNRESERVED = new BitSet(256);
    private static final BitSet SUB_DELIMS = new BitSet(256);
    private static final BitSet USERINFO_CHARS = new BitSet(256);
    private static final BitSet PATH_CHARS = new BitSet(256);
    private static final BitSet QUERY_CHARS = new BitSet(256);
    private static final BitSet RESERVED_CHARS = new BitSet(256);
    private static final BitSet FORM_SAFE = new BitSet(256);

    static {
        for (int i = 97; i <= 122; i++) {
            UNRESERVED.set(i);
        }
        for (int i = 65; i <= 90; i++) {
            UNRESERVED.set(i);
        }
        for (int i = 48; i <= 57; i++) {
            UNRESERVED.set(i);
        }
        UNRESERVED.set(95);
        UNRESERVED.set(45);
        UNRESERVED.set(46);
        UNRESERVED.set(42);
        // form encoding takes the alphanumerics plus "_-.*" only
        FORM_SAFE.or(UNRESERVED);
        UNRESERVED.set(33);
        UNRESERVED.set(126);
        UNRESERVED.set(39);
        UNRESERVED.set(40);
        UNRESERVED.set(41);
        SUB_DELIMS.set(44);
        SUB_DELIMS.set(59);
        SUB_DELIMS.set(58);
        SUB_DELIMS.set(36);
        SUB_DELIMS.set(38);
        SUB_DELIMS.set(43);
        SUB_DELIMS.set(61);
        // These unions must run after UNRESERVED is complete, because BitSet.or copies only the
        // bits present at the time of the call.
        USERINFO_CHARS.or(UNRESERVED);
        USERINFO_CHARS.or(SUB_DELIMS);
        PATH_CHARS.or(UNRESERVED);
        PATH_CHARS.set(47);
        PATH_CHARS.set(59);
        PATH_CHARS.set(58);
        PATH_CHARS.set(64);
        PATH_CHARS.set(38);
        PATH_CHARS.set(61);
        PATH_CHARS.set(43);
        PATH_CHARS.set(36);
        PATH_CHARS.set(44);
        RESERVED_CHARS.set(59);
        RESERVED_CHARS.set(47);
        RESERVED_CHARS.set(63);
        RESERVED_CHARS.set(58);
        RESERVED_CHARS.set(64);
        RESERVED_CHARS.set(38);
        RESERVED_CHARS.set(61);
        RESERVED_CHARS.set(43);
        RESERVED_CHARS.set(36);
        RESERVED_CHARS.set(44);
        RESERVED_CHARS.set(91);
        RESERVED_CHARS.set(93);
        QUERY_CHARS.or(RESERVED_CHARS);
        QUERY_CHARS.or(UNRESERVED);
    }

    /**
     * A null value gives just the name with no equals sign, and the separator is written only once
     * something precedes it. Example: a=1 followed by b with a null value gives "a=1&b".
     */
    public static String encodePairs(Iterable<? extends NameValuePair> parameters, char paramSeparator, Charset charset) {
        StringBuilder result = new StringBuilder();
        for (NameValuePair parameter : parameters) {
            String encodedName = encodeFormComponent(parameter.getName(), charset);
            String encodedValue = encodeFormComponent(parameter.getValue(), charset);
            if (result.length() > 0) {
                result.append(paramSeparator);
            }
            result.append(encodedName);
            if (encodedValue != null) {
                result.append("=");
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    /**
     * Same as encodePairs, except the charset is looked up by name for each component.
     */
    public static String encodePairsWithCharsetName(List<? extends NameValuePair> parameters, char paramSeparator, String charset) {
        StringBuilder result = new StringBuilder();
        for (NameValuePair parameter : parameters) {
            String encodedName = encodeFormWithCharsetName(parameter.getName(), charset);
            String encodedValue = encodeFormWithCharsetName(parameter.getValue(), charset);
            if (result.length() > 0) {
                result.append(paramSeparator);
            }
            result.append(encodedName);
            if (encodedValue != null) {
                result.append("=");
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    /**
     * Null input yields an empty immutable list. Pairs with an empty name are dropped. Names and
     * values are decoded with '+' as a space, and a null charset means UTF-8; a null value stays
     * null.
     */
    public static List<NameValuePair> parseQueryWithSeparators(String s, Charset charset, char... separators) {
        if (s == null) {
            return Collections.emptyList();
        }
        BasicHeaderValueParser parser = BasicHeaderValueParser.INSTANCE;
        CharArrayBuffer buffer = new CharArrayBuffer(s.length());
        buffer.append(s);
        ParserCursor cursor = new ParserCursor(0, buffer.length());
        List<NameValuePair> list = new ArrayList<>();
        while (!cursor.atEnd()) {
            NameValuePair nameValuePair = parser.parseNameValuePair(buffer, cursor, separators);
            if (nameValuePair.getName().length() > 0) {
                list.add(new BasicNameValuePair(decodeComponent(nameValuePair.getName(), charset),
                        decodeComponent(nameValuePair.getValue(), charset)));
            }
        }
        return list;
    }

    private static String decodeFormComponent(String content, Charset charset, boolean plusToSpace) {
        if (content == null) {
            return null;
        }
        // Each input character yields at most one byte, and each three-character escape yields one
        // or three bytes, so a buffer the length of the input never overflows.
        ByteBuffer bb = ByteBuffer.allocate(content.length());
        CharBuffer cb = CharBuffer.wrap(content);
        while (cb.hasRemaining()) {
            char c = cb.get();
            // A '%' with fewer than two characters after it falls to the last branch and is copied
            // as a plain byte. Example: "%4" decodes back to the same two characters.
            if (c == '%' && cb.remaining() >= 2) {
                char i1 = cb.get();
                char i2 = cb.get();
                int u1 = Character.digit(i1, 16);
                int u2 = Character.digit(i2, 16);
                if (u1 != -1 && u2 != -1) {
                    // Example: "%E9" gives u1 = 14 and u2 = 9, so the byte is (14 << 4) + 9 = 233.
                    bb.put((byte) ((u1 << 4) + u2));
                } else {
                    // not a valid escape: keep the characters as they are
                    bb.put((byte) 37);
                    bb.put((byte) i1);
                    bb.put((byte) i2);
                }
            } else if (plusToSpace && c == '+') {
                bb.put((byte) 32);
            } else {
                bb.put((byte) c);
            }
        }
        ((Buffer) bb).flip();
        // The flip just above limits charset.decode to the bytes actually written; without it,
        // decoding would start at the write position.
        return charset.decode(bb).toString();
    }

    private static String encodeComponent(String content, Charset charset, BitSet safeChars, boolean blankAsPlus) {
        if (content == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        ByteBuffer buffer = charset.encode(content);
        while (buffer.hasRemaining()) {
            // Masking with 255 turns a negative signed byte into its 0 to 255 value so it can
            // index the bit set.
            int b = buffer.get() & 255;
            if (safeChars.get(b)) {
                result.append((char) b);
            } else if (blankAsPlus && b == 32) {
                result.append('+');
            } else {
                result.append("%");
                // Example: byte 233 has high nibble 14 and low nibble 9, giving "%E9"; the hex
                // digits are always uppercase.
                char hex1 = Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16));
                char hex2 = Character.toUpperCase(Character.forDigit(b & 15, 16));
                result.append(hex1);
                result.append(hex2);
            }
        }
        return result.toString();
    }

    private static String decodeComponent(String content, Charset charset) {
        if (content == null) {
            return null;
        }
        // Query parsing always turns '+' into a space.
        return decodeFormComponent(content, charset != null ? charset : Consts.UTF_8, true);
    }

    /**
     * Path, query and user-info encoding pass blankAsPlus as false, so a space byte 32 becomes
     * "%20" rather than '+'.
     */
    static String encodePath(String content, Charset charset) {
        return encodeComponent(content, charset, PATH_CHARS, false);
    }

    static String encodeQuery(String content, Charset charset) {
        return encodeComponent(content, charset, QUERY_CHARS, false);
    }

    static String encodeUserInfo(String content, Charset charset) {
        return encodeComponent(content, charset, USERINFO_CHARS, false);
    }

    private static String encodeFormWithCharsetName(String content, String charsetName) {
        if (content == null) {
            return null;
        }
        // A null charset name falls back to UTF-8, and a name unknown to the platform makes
        // Charset.forName throw.
        Charset charset = charsetName != null ? Charset.forName(charsetName) : Consts.UTF_8;
        return encodeComponent(content, charset, FORM_SAFE, true);
    }

    private static String encodeFormComponent(String content, Charset charset) {
        if (content == null) {
            return null;
        }
        // Form components escape every byte outside FORM_SAFE and write a space as '+'. Example:
        // "a b" gives "a+b".
        return encodeComponent(content, charset != null ? charset : Consts.UTF_8, FORM_SAFE, true);
    }

    public static String encodeFormPairs(Iterable<? extends NameValuePair> parameters, Charset charset) {
        return encodePairs(parameters, '&', charset);
    }

    public static String encodeFormPairsWithCharsetName(List<? extends NameValuePair> parameters, String charset) {
        return encodePairsWithCharsetName(parameters, '&', charset);
    }

    public static List<NameValuePair> parseQuery(String s, Charset charset) {
        return parseQueryWithSeparators(s, charset, SEPARATOR_CHARS);
    }

}
