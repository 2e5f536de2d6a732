/*
 * Checked exception that takes no arguments and always carries the same preset detail message.
 */
package net.dradenex.pl3xgates.exceptions;

public class InvalidFrameMaterialException extends Exception {
    private static final long serialVersionUID = -5846492143730916510L;

    public InvalidFrameMaterialException() {
        super("Invalid Frame Material Detected!");
    }
}
