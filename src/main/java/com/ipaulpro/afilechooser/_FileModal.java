package com.ipaulpro.afilechooser;

import java.io.File;

/**
 * One row of the file chooser: the file and whether it is checked (1) or not.
 */
public class _FileModal {
    public File file;
    public int checkedStatus;
}
