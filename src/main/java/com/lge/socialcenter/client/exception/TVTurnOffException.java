package com.lge.socialcenter.client.exception;

import java.io.IOException;

/**
 * Exception for the case "Tv is off"
 *
 */
public class TVTurnOffException extends IOException {

    /**
     * An IOException subclass, so a catch of IOException also catches this.
     */
    public TVTurnOffException() {
        super();
    }

    public TVTurnOffException(String message) {
        super(message);
    }
}
