/*
 * Checked exception that takes no arguments and always carries the same preset detail message.
 */
package net.dradenex.pl3xgates.exceptions;

public class SmallFrameSizeException extends Exception {
    private static final long serialVersionUID = 995114986338183177L;

    public SmallFrameSizeException() {
        super("Small Frame Size Detected!");
    }
}
