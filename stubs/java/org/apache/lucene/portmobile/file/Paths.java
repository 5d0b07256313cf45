/* Stand-in for lucene-android's portmobile Paths (not served): turns a folder name into the Path the real Lucene takes. */
package org.apache.lucene.portmobile.file;

import java.nio.file.Path;

public final class Paths {

    private Paths() {
    }

    public static Path get(String path) {
        return java.nio.file.Paths.get(path);
    }
}
