/*
 * Checked exception that takes no arguments and always carries the same preset detail message.
 */
package net.dradenex.pl3xgates.exceptions;

public class NotChannelOwnerException extends Exception {
    private static final long serialVersionUID = -2585334217502210915L;

    public NotChannelOwnerException() {
        super("Invalid Frame Material Detected!");
    }
}
