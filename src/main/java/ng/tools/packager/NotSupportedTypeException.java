package ng.tools.packager;

/**
 * Thrown when a resource type key names none of the supported entry types.
 */
public class NotSupportedTypeException extends EntryCreationException {

	/**
	 * A subclass of EntryCreationException, so handlers of that exception also catch this one.
	 */
	public NotSupportedTypeException(String mess) {
		super(mess);
	}

}
