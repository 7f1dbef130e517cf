/*
 * Static file helpers: a byte-by-byte content comparison, and a copy that checks its inputs and
 * then verifies the result. contentEquals first settles cheap cases (existence, file type, length,
 * same canonical path) and only then streams both files in 8192-byte blocks. copyFileWithOptions
 * validates source and destination, creates the parent directories, hands the copy to PathCopier
 * and then compares lengths. requireFile is the guard both use to reject paths that are not
 * regular files.
 */
package com.lanbetec.photovideoalbum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public abstract class FileContentComparer {
    public static final int ZERO = 0;

    static {
        // size products are computed but never stored
        BigInteger oneKb = BigInteger.valueOf(1024L);
        oneKb.multiply(oneKb.multiply(oneKb.multiply(oneKb.multiply(oneKb.multiply(oneKb)))));
        oneKb.multiply(BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L)));
    }

    public static boolean contentEquals(File file1, File file2) throws IOException {
        boolean file1Exists = file1.exists();
        // If exactly one path exists the result is false; doing this before requireFile keeps
        // missing paths from throwing.
        if (file1Exists != file2.exists()) {
            return false;
        }
        if (!file1Exists) {
            // two not existing files are equal
            return true;
        }
        // Both paths exist here, so a directory throws IllegalArgumentException rather than
        // returning false.
        requireFile(file1, "file1");
        requireFile(file2, "file2");
        if (file1.length() != file2.length()) {
            // lengths differ, cannot be equal
            return false;
        }
        // Canonical forms resolve relative and linked names, so two names for one file compare
        // equal without being read.
        File canonicalFile1 = file1.getCanonicalFile();
        File canonicalFile2 = file2.getCanonicalFile();
        if (canonicalFile1.equals(canonicalFile2)) {
            // same file
            return true;
        }
        try (InputStream input1 = Files.newInputStream(file1.toPath());
             InputStream input2 = Files.newInputStream(file2.toPath())) {
            if (input1 == input2) {
                return true;
            }
            if (input1 == null || input2 == null) {
                return false;
            }
            // buffer1 comes from ScratchBuffers.LOCAL and must be at least 8192 bytes long, since
            // the loop reads and indexes up to that size.
            byte[] buffer1 = (byte[]) ScratchBuffers.LOCAL.get();
            byte[] buffer2 = new byte[8192];
            // compare both streams block by block
            while (true) {
                // The counts restart at 0 for each 8192-byte block, so each new block overwrites
                // both buffers from the start.
                int filled1 = 0;
                int filled2 = 0;
                // Each stream is read only when the index catches up with what it has buffered, so
                // short reads on either side need no alignment. Example: if input1 returns 100
                // bytes and input2 returns 8192, bytes 0 to 99 are compared, then at index 100
                // input1 is read again into the rest of buffer1.
                for (int index = 0; index < 8192; index++) {
                    if (filled1 == index) {
                        int read;
                        do {
                            read = input1.read(buffer1, filled1, 8192 - filled1);
                        } while (read == 0);
                        if (read == -1) {
                            // At the end of input1, the files match only if input2 has no unread
                            // buffered bytes (filled2 == index) and its next read also returns -1.
                            return filled2 == index && input2.read() == -1;
                        }
                        filled1 += read;
                    }
                    if (filled2 == index) {
                        int read;
                        do {
                            read = input2.read(buffer2, filled2, 8192 - filled2);
                        } while (read == 0);
                        if (read == -1) {
                            return filled1 == index && input1.read() == -1;
                        }
                        filled2 += read;
                    }
                    if (buffer1[index] != buffer2[index]) {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Copies and overwrites an existing destination, with every check of copyFileWithOptions.
     */
    public static void copyFileReplacing(File fileFrom, File fileTo) throws IOException {
        FileContentComparer.copyFileWithOptions(fileFrom, fileTo, StandardCopyOption.REPLACE_EXISTING);
    }

    public static void copyFileWithOptions(File fileFrom, File fileTo, CopyOption... options) throws IOException {
        if (!fileFrom.exists()) {
            throw new FileNotFoundException("File system element for parameter 'source' does not exist: '" + fileFrom + '\'');
        } else {
            requireFile(fileFrom, "srcFile");
            String fileCanonicalPath = fileFrom.getCanonicalPath();
            String destCanonicalPath = fileTo.getCanonicalPath();
            // Comparing canonical paths rejects copying a file onto itself, even when the two
            // paths are spelled differently.
            if (fileCanonicalPath.equals(destCanonicalPath)) {
                throw new IllegalArgumentException(String.format("File canonical paths are equal: '%s' (file1='%s', file2='%s')", fileCanonicalPath, fileFrom, fileTo));
            } else {
                File parent = fileTo.getParentFile();
                if (parent != null) {
                    // mkdirs returns false both on failure and when the directory already exists,
                    // so isDirectory decides whether this is an error.
                    if (!parent.mkdirs() && !parent.isDirectory()) {
                        throw new IOException("Cannot create directory '" + parent + "'.");
                    }
                }

                // An existing destination must be a regular file; a missing one is allowed and
                // gets created.
                if (fileTo.exists()) {
                    requireFile(fileTo, "destFile");
                }

                if (fileTo.exists() && !fileTo.canWrite()) {
                    throw new IllegalArgumentException("File parameter 'destFile is not writable: '" + fileTo + '\'');
                } else {
                    Path from = fileFrom.toPath();
                    Path to = fileTo.toPath();
                    PathCopier.copy(from, to, options);
                    // Only lengths are compared after the copy, so a short copy becomes an
                    // IOException while the contents are not rechecked.
                    long sourceLen = fileFrom.length();
                    long outLen = fileTo.length();
                    if (sourceLen != outLen) {
                        throw new IOException("Failed to copy full contents from '" + fileFrom + "' to '" + fileTo + "' Expected length: " + sourceLen + " Actual: " + outLen);
                    }
                }
            }
        }
    }

    public static void requireFile(File file, String name) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("Parameter '" + name + "' is not a file: " + file);
        }
    }
}
