/*
 * Immutable, non-parcelable snapshot of one package's running flag, run time and memory use;
 * create is a static factory that calls the constructor with the same arguments.
 */
package com.gardatia.sandboxsdk.publish;

public class UUAppState
{
    public final String packageName;
    public final boolean isRunning;
    public final long runTime;
    public final long memoryUsed;

    public UUAppState(String packageName, boolean isRunning, long runTime, long memoryUsed)
    {
        this.packageName = packageName;
        this.isRunning = isRunning;
        this.runTime = runTime;
        this.memoryUsed = memoryUsed;
    }

    public static UUAppState create(String packageName, boolean isRunning, long runTime, long memoryUsed)
    {
        return new UUAppState(packageName, isRunning, runTime, memoryUsed);
    }
}
