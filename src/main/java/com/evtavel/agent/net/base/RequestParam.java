package com.evtavel.agent.net.base;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parameters of one request, in the order they were added, plus the files of a multipart
 * upload. add appends, so a key may repeat; addSingle replaces every earlier value of its key.
 * Serializable, so a search's parameters can travel in an Intent.
 */
public class RequestParam implements Serializable {

    /**
     * One name/value pair; a value added as null is kept as "".
     */
    static final class Pair implements Serializable {
        final String key;
        final String value;

        Pair(String key, String value) {
            this.key = key;
            this.value = value == null ? "" : value;
        }
    }

    /**
     * One file part of a multipart body.
     */
    static final class FilePart implements Serializable {
        final String key;
        final File file;

        FilePart(String key, File file) {
            this.key = key;
            this.file = file;
        }
    }

    private final List<Pair> params = new ArrayList<>();
    private final List<FilePart> files = new ArrayList<>();

    public void add(String key, String value) {
        params.add(new Pair(key, value));
    }

    /**
     * Sent as "true" or "false".
     */
    public void add(String key, boolean value) {
        add(key, String.valueOf(value));
    }

    public void addSingle(String key, String value) {
        remove(key);
        add(key, value);
    }

    public void addFile(String key, File file) {
        if (file != null) {
            files.add(new FilePart(key, file));
        }
    }

    /**
     * Each file goes in its own part under the same key (e.g. "pics[]").
     */
    public void addFiles(String key, List<File> fileList) {
        if (fileList == null) {
            return;
        }
        for (File file : fileList) {
            addFile(key, file);
        }
    }

    /**
     * The value added last for key, or null when it was never added.
     */
    public String get(String key) {
        String value = null;
        for (Pair pair : params) {
            if (pair.key.equals(key)) {
                value = pair.value;
            }
        }
        return value;
    }

    public boolean hasKey(String key) {
        return get(key) != null;
    }

    private void remove(String key) {
        Iterator<Pair> iterator = params.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().key.equals(key)) {
                iterator.remove();
            }
        }
    }

    List<Pair> getParams() {
        return params;
    }

    List<FilePart> getFiles() {
        return files;
    }
}
