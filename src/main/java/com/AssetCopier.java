package com;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream (an asset such as the ffmpeg binary) to a file path, closing both when done.
 */
public class AssetCopier {

    private final InputStream input;
    private final String targetPath;

    public AssetCopier(InputStream input, String targetPath) {
        this.input = input;
        this.targetPath = targetPath;
    }

    /**
     * Closes the input even when opening the target fails, and the output even when a read or
     * write fails. An existing file at targetPath is replaced.
     */
    public void copy() throws IOException {
        try {
            OutputStream output = new FileOutputStream(targetPath);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }
}
