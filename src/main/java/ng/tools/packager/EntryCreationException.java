/*
 * Unchecked exception signalling that a resource entry could not be built.
 */
package ng.tools.packager;

public class EntryCreationException extends RuntimeException {

	public EntryCreationException(String mess) {
		super(mess);
	}

	public EntryCreationException(String mess, Throwable cause) {
		super(mess, cause);
	}

}
