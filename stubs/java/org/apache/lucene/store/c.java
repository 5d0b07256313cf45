/*
 * Stand-in for the directory type lucene-android names by its short name (not served): it wraps
 * the real Lucene directory it is given and passes every call through to it.
 */
package org.apache.lucene.store;

public class c extends FilterDirectory {

    public c(Directory in) {
        super(in);
    }
}
