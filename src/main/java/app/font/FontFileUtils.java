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
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Helper utilities for font file management.
 */
public class FontFileUtils {
    /**
     * Closes the given stream, ignoring any potential errors that may occur.
     */
    public static void closeQuietly(Closeable stream) {
        // A null stream is accepted, so finally blocks can call this even when opening failed.
        // Close failures are swallowed and never reported.
        if (stream != null) {
            try {
                stream.close();
            }
            catch (IOException ignored) {
            }
        }
    }

    /**
     * Creates a byte array buffer copy of a raw resource by copying to an intermediary temporary
     * file.
     * <p>Sets the thread policy to allow disk writes using a StrictMode.</p>
     *
     * @return a ByteBuffer of the font file, or null if the operation failed.
     */
    public static ByteBuffer createFontBuffer(
            final Context context,
            final Resources resources,
            final int resourceId) {

        // Each call gets its own temp file. Null here means there is no cache directory or all 100
        // candidate names were taken.
        final File tmpFile = createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }

        try {
            // Copy resource to temp file
            if (!copyRawResourceToFile(tmpFile, resources, resourceId)) {
                return null;
            }

            // Read temp file to buffer
            return mapFileToBuffer(tmpFile);
        }
        finally {
            // Deleting in finally removes the temp file on every path, including after a
            // successful map. The mapping keeps the data reachable after the name is unlinked and
            // the channel is closed, so the returned buffer stays readable.
            tmpFile.delete();
        }
    }

    /**
     * Copies from the given raw resource to the given destination file.
     * <p>Sets the thread policy to allow disk writes using a StrictMode.</p>
     *
     * @return true if successful, false otherwise.
     */
    public static boolean copyRawResourceToFile(
            final File destinationFile,
            final Resources resources,
            final int resourceId) {

        InputStream inputStream = null;
        try {
            // openRawResource throws an unchecked NotFoundException for an unknown id. That
            // exception is not turned into false, but the finally still runs, with a null stream.
            inputStream = resources.openRawResource(resourceId);
            return copyStreamToFile(destinationFile, inputStream);
        }
        finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Copies from the given input stream source to the given destination file.
     * <p>Sets the thread policy to allow disk writes using a StrictMode.</p>
     *
     * @return true if successful, false otherwise.
     */
    public static boolean copyStreamToFile(File destinationFile, InputStream inputStream) {
        // StrictMode is relaxed only for this copy on this thread. The finally restores the
        // previous policy on success and on failure.
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();
        FileOutputStream outputStream = null;
        try {
            // Passing false truncates existing content, so a reused file never keeps stale
            // trailing bytes.
            outputStream = new FileOutputStream(destinationFile, false);

            final byte[] buffer = new byte[1024];
            // Each chunk writes exactly the count read. A short final read of, say, 300 bytes does
            // not copy leftover bytes from the 1024-byte buffer.
            for (int read; (read = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, read);
            }
            // On IOException the partly written file stays behind; createFontBuffer deletes it.
            return true;
        }
        catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        }
        finally {
            closeQuietly(outputStream);
            StrictMode.setThreadPolicy(old);
        }
    }

    /**
     * Creates a temporary font file in the application's cache directory.
     *
     * @return the temporary font file on success, or null on error.
     */
    public static File createTempFontFile(final Context context) {
        final File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The pid and tid in the name keep concurrent processes and threads apart, e.g.
        // .font1234-5678-0 through .font1234-5678-99.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            final File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile returns false when the name exists, so only a newly created file
                // is returned. An IOException moves on to the next index.
                if (file.createNewFile()) {
                    return file;
                }
            }
            catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Maps the content behind the given URI read-only into memory.
     *
     * @return the mapped buffer, or null if the content could not be opened or read.
     */
    public static ByteBuffer mapUriToBuffer(
            final Context context,
            final CancellationSignal cancellationSignal,
            final Uri uri) {

        try {
            ContentResolver resolver = context.getContentResolver();
            // A FileNotFoundException becomes null below. A fired cancellation signal throws an
            // unchecked OperationCanceledException, which reaches the caller.
            try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
                if (fd == null) {
                    return null;
                }
                try (FileInputStream inputStream = new FileInputStream(fd.getFileDescriptor())) {
                    final FileChannel fileChannel = inputStream.getChannel();
                    final long size = fileChannel.size();
                    // The mapping stays valid after both resources close. An empty file gives an
                    // empty buffer, and a size above Integer.MAX_VALUE makes map throw an
                    // unchecked IllegalArgumentException.
                    return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, size);
                }
            }
        }
        catch (IOException e) {
            return null;
        }
    }

    /**
     * Converts a file to a {@link ByteBuffer}.
     */
    private static ByteBuffer mapFileToBuffer(File file) {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            final FileChannel fileChannel = inputStream.getChannel();
            final long size = fileChannel.size();
            // As in mapUriToBuffer, the mapping stays valid after the stream is closed, which lets
            // createFontBuffer delete the file afterwards.
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        }
        catch (IOException e) {
            return null;
        }
    }
}
