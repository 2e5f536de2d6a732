/*
 * Checked exception that takes no arguments and always carries the same preset detail message.
 */
package net.dradenex.pl3xgates.exceptions;

public class InvalidWarpException extends Exception {
    private static final long serialVersionUID = -7432226513620202708L;

    public InvalidWarpException() {
        super("Invalid Warp Detected!");
    }
}
