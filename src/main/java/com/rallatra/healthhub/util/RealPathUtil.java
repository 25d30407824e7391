/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.rallatra.healthhub.util;

public class RealPathUtil {
}
