package com.lge.socialcenter.client.exception;

import java.io.IOException;

/**
 * Exception for the case "TV is disconnected"
 *
 */
public class TVDisconnectException extends IOException {

    /**
     * An IOException subclass, so a catch of IOException also catches this.
     */
    public TVDisconnectException() {
        super();
    }

    public TVDisconnectException(String message) {
        super(message);
    }
}
