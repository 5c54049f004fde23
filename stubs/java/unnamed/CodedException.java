package unnamed;

/**
 * Stand-in for the sign-in service's error: a message and the error code that came with it.
 */
public final class CodedException extends Throwable {
	private final int errorCode;

	public CodedException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}
}
