// Stand-in for Crashlytics (crash reporting service, not served by any registry): reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
