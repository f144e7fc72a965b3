package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FontFileUtils
{
    /**
     * The file is mapped before the finally block deletes it. Returns null if no temp file can be
     * made, the copy fails or the mapping fails.
     */
    public static ByteBuffer loadResourceToBuffer(Context context,
                                                  Resources resources, int id) {
        File tmpFile = createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (copyResourceToFile(tmpFile, resources, id)) {
                return mmapFile(tmpFile);
            }
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * Copy the resource into the file.
     *
     * Returns false if there was an error while reading/writing.
     */
    public static boolean copyResourceToFile(File target, Resources resources,
                                             int id) {
        InputStream is = null;
        try {
            is = resources.openRawResource(id);
            return copyStreamToFile(target, is);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Copy the stream into the file.
     *
     * Returns false if there was an error while reading/writing.
     */
    public static boolean copyStreamToFile(File target, InputStream is) {
        // Disk writes are allowed here so a caller on a strict-mode thread does not raise a
        // violation. The previous policy is restored in finally, even when the copy fails.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream os = null;
        try {
            // The false argument truncates any existing content rather than appending.
            os = new FileOutputStream(target, false);
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream. Only readLen bytes of the 1024-byte buffer are
            // written on each pass.
            for (int readLen; (readLen = is.read(buffer)) != -1; ) {
                os.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(os);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Creates a unique file in the given application cache directory.
     *
     * Returns null if no such file could be created.
     */
    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Process and thread ids keep concurrent callers apart, for example ".font1234-5678-0".
        // Suffixes 0 to 99 are tried in turn. createNewFile returns false when the name already
        // exists.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                boolean created = file.createNewFile();
                if (created) {
                    return file;
                }
            } catch (IOException e) {
                // failed to create file, try next.
                continue;
            }
        }
        // Could not create a unique file.
        return null;
    }

    /**
     * Maps the content of a Uri into memory. Returns null on I/O errors.
     */
    public static ByteBuffer mmapUri(Context context,
                                     CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // The descriptor and stream are closed on return. The mapping stays valid, because a
        // FileChannel mapping does not depend on its channel staying open.
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel fc = fis.getChannel();
                long size = fc.size();
                return fc.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Maps a File into memory. */
    private static ByteBuffer mmapFile(File file) {
        // Closing the stream does not invalidate the returned mapping. Only IOException becomes
        // null.
        try (FileInputStream fis = new FileInputStream(file)) {
            FileChannel channel = fis.getChannel();
            long size = channel.size();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        } catch (IOException e) {
            return null;
        }
    }

    /** Closes an object quietly, ignoring IOExceptions. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore.
            }
        }
    }
}
