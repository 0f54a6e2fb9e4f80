package com.adobe.dps.sdk;

/**
 * Stand-in for the outside viewer SDK service, which can't be had here. The app names it only as a
 * class literal in ApplicationModule's injects; nothing starts or calls it.
 */
public class ViewerSdkService {

    /** Stand-in for the SDK service's binder, named the same way. */
    public static class SdkBinder {
    }
}
