/*
 * Subclasses the support library FileProvider and adds no members or behaviour of its own.
 */
package com.rallatra.healthhub.util;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
