/*
 * Extracts a zip archive from a file path into a target folder, streaming each entry through one 8
 * KB buffer. It reports the outcome as a boolean rather than throwing.
 */
package com.britevio.ppp.Temp;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a downloaded sync zip into a folder. */
public class Decompress {

    private final String zipFile;
    private final String location;

    public Decompress(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    /** Unpacks every entry into the target folder, creating folders as needed; true on success. */
    public boolean unzip_new() {
        File target = new File(location);
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            String root = target.getCanonicalPath();
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                String outPath = out.getCanonicalPath();
                // Canonical paths resolve ".." and links, so an entry such as ../x lands outside
                // root. Such an entry aborts the whole unzip with false, and files written before
                // it stay on disk.
                if (!outPath.equals(root) && !outPath.startsWith(root + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Entries can arrive without separate folder entries, so the parent folders are
                // made first.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int length;
                    // read returns -1 at the end of the current entry, which ends this loop while
                    // the stream moves on to the next entry.
                    while ((length = zin.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.e("Decompress", "unzip " + zipFile, e);
            return false;
        }
    }
}
