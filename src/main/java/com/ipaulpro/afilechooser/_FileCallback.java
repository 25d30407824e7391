package com.ipaulpro.afilechooser;

/**
 * The listener a file chooser list is given; _FileRecycleAdapter keeps it and calls nothing on it.
 */
public interface _FileCallback {
}
