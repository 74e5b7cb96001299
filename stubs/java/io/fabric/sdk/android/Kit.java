// Stand-in for Fabric (io.fabric.sdk.android), which is not served: a kit Fabric.with accepts.
package io.fabric.sdk.android;

public abstract class Kit {
}
