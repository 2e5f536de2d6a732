/*
 * Checked exception that takes no arguments and always carries the same preset detail message.
 */
package net.dradenex.pl3xgates.exceptions;

public class SignIsMissingException extends Exception {
    private static final long serialVersionUID = 4152843766652754029L;

    public SignIsMissingException() {
        super("Sign Is Missing!");
    }
}
