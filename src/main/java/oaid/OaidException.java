/*
 * Checked exception whose only content is the message given at construction.
 */
package oaid;

public class OaidException extends Exception {
    public OaidException(String message) {
        super(message);
    }
}
