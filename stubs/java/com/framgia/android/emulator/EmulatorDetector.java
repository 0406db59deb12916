/*
 * Stand-in for the android-emulator-detector library (not served by a registry this build
 * reaches): tells whether the app runs on a virtual device, from the build properties the known
 * emulators report and the files their virtual hardware leaves.
 */
package com.framgia.android.emulator;

import android.content.Context;
import android.os.Build;

import java.io.File;

public final class EmulatorDetector {

    public interface OnEmulatorDetectorListener {
        void onResult(boolean isEmulator);
    }

    static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"};

    private EmulatorDetector() {
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector();
    }

    public EmulatorDetector setCheckTelephony(boolean checkTelephony) {
        return this;
    }

    public EmulatorDetector setDebug(boolean debug) {
        return this;
    }

    public void detect(OnEmulatorDetectorListener listener) {
        listener.onResult(isEmulator());
    }

    static boolean isEmulator() {
        boolean byBuild = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu") || Build.HARDWARE.contains("vbox86")
                || Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("emulator") || Build.PRODUCT.contains("simulator")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        if (byBuild) {
            return true;
        }
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
