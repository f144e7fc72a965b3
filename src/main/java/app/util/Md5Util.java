/*
 * Computes MD5 digests as lowercase hex for files and strings, and checks a file against an
 * expected digest. The methods signal failure differently. A missing algorithm gives null from
 * either method, and so does a file that cannot be opened. Empty string input gives an empty
 * string, and a failed file read throws RuntimeException.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
    public static String md5File(File file)
    {
        MessageDigest md5Digest = null;
        try
        {
            md5Digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }

        InputStream fis = null;
        try
        {
            fis = new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try
        {
            // read returns -1 at end of file, which ends the loop; the 8 KB buffer keeps memory
            // use flat for large files.
            while ((read = fis.read(buffer)) > 0) {
                md5Digest.update(buffer, 0, read);
            }
            byte[] md5sum = md5Digest.digest();
            // Signum 1 reads the digest as unsigned. toString(16) drops leading zeros, so a digest
            // starting with 0x0a yields 31 digits, and the format pads it back to 32.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String md5 = bigInt.toString(16);
            md5 = String.format("%32s", md5).replace(' ', '0');

            return md5;
        }
        catch (IOException e)
        {
            throw new RuntimeException("Unable to process file for MD5", e);
        }
        finally
        {
            try
            {
                // Runs on every exit once the stream is open, so the file handle is released even
                // when a read throws.
                fis.close();
            }
            catch (IOException e)
            {
                AppLogger.logMessageIfNotEmpty("Exception on closing MD5 input stream");
            }
        }
    }

    public static String md5String(String input)
    {
        String md5 = null;

        if (input == null || input.length() == 0)
        {
            return "";
        }

        //Create MessageDigest object for MD5
        MessageDigest digest = null;
        try
        {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            return md5;
        }

        //Update input string in message digest
        digest.update(input.getBytes());

        //Converts message digest value in base 16 (hex)
        byte[] bytes = digest.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            // Byte values below 0x10 get a leading zero, e.g. 0x05 becomes "05", so every byte
            // yields two digits.
            if ((bytes[i] & 0xff) < 0x10)
            {
                hexString.append("0" + Integer.toHexString((0xFF & bytes[i])));
            }
            else
            {
                hexString.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }
        md5 = hexString.toString();

        return md5;
    }

    public static boolean verifyMd5(String md5, File file)
    {
        if (md5 == null || file == null)
        {
            return false;
        }

        String fileMd5 = Md5Util.md5File(file);

        if (fileMd5 == null)
        {
            return false;
        }

        // The comparison ignores case, so an uppercase expected digest still matches.
        return fileMd5.equalsIgnoreCase(md5);
    }
}
