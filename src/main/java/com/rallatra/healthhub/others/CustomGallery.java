/*
 * Mutable holder for a storage path and a selection flag, which starts false.
 */
package com.rallatra.healthhub.others;

public class CustomGallery {
    public String sdcardPath;
    public boolean isSeleted = false;
}
