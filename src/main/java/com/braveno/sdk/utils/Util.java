package com.braveno.sdk.utils;

import java.io.IOException;

public class Util {

    /**
     * Sets the file's mode, e.g. "777", as the chmod command does; a path that does not exist is
     * left alone.
     */
    public static void chmod(String mode, String path) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"chmod", mode, path});
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
