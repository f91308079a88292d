// Stand-in for Fabric's kit base class: does nothing, in-process.
package io.fabric.sdk.android;

public abstract class Kit {
}
