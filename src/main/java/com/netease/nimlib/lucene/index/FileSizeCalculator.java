/*
 * Sums the byte lengths of every file under a directory, recursing into subdirectories.
 */
package com.netease.nimlib.lucene.index;

import java.io.File;

public class FileSizeCalculator {

    public static long getDirectorySize(File dir) {
        long totalSize = 0;
        try {
            // A null from listFiles (not a directory, unreadable) makes the loop throw; the catch
            // then returns the sum so far.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    totalSize = totalSize + getDirectorySize(files[i]);
                } else {
                    totalSize = totalSize + files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }
}
