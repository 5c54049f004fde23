/*
 * A Throwable subclass that carries a detail message.
 */
package unnamed;

public final class ApiException extends Throwable {
    private int errorCode = 0;

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
