// Stand-in for the Crashlytics crash-reporting kit: does nothing, in-process.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
