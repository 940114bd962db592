/*
 * Loading this class runs its static block, which loads four native libraries in the order listed.
 */
package com.ixrera.gis.util;

public class BaseLib {

    static {
        System.loadLibrary("egt_kernel_ndk");
        System.loadLibrary("egt_analyser_ndk");
        System.loadLibrary("egt_sdkapi_ndk");
        System.loadLibrary("egt_jni4java_ndk");
    }

}
