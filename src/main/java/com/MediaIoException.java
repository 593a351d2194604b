/*
 * Checked IOException subtype whose one constructor takes just a message.
 */
package com;

import java.io.IOException;

public final class MediaIoException extends IOException {
    public MediaIoException(String message) {
        super(message);
    }
}
