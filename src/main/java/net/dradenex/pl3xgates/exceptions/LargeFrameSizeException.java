/*
 * Checked exception that takes no arguments and always carries the same preset detail message.
 */
package net.dradenex.pl3xgates.exceptions;

public class LargeFrameSizeException extends Exception {
    private static final long serialVersionUID = 5372243680494956278L;

    public LargeFrameSizeException() {
        super("Invalid Frame Size Detected!");
    }
}
