/*
 * Builds resource entries from a type and an array of attributes read by position. Type names are
 * resolved against a fixed list of six supported types. An input source supplies both its type
 * name and its attributes, so a call goes from the source, through the name lookup, to the typed
 * builder. The single shared instance lives in a nested holder class and is created on the first
 * getInstance call.
 */
package ng.tools.packager;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import ng.tools.packager.impl.ByteSequenceResourceEntry;
import ng.tools.packager.impl.FileDataResourceEntry;
import ng.tools.packager.impl.PNGImagePaletteResourceEntry;
import ng.tools.packager.impl.ShortSequenceResourceEntry;
import ng.tools.packager.impl.UTFFixedWidthStringResourceEntry;
import ng.tools.packager.impl.UTFStringResourceEntry;
import ng.tools.packager.input.InputSource;
import ng.tools.packager.input.UTFStringInputSource;

public class ResourceEntryFactory {
	/**
	 * The order of this list is the order in which names are looked up. It is filled once in the
	 * constructor and never changed afterwards.
	 */
	private final List<ResourceEntryType> supportedTypes = new LinkedList<ResourceEntryType>();

	static class LazySingletonHolder {

		/**
		 * Built when the holder class is first initialised, which the JVM does once, on the first
		 * access from getInstance.
		 */
		static final ResourceEntryFactory instance = new ResourceEntryFactory();

	}

	private ResourceEntryFactory() {
		supportedTypes.add(ResourceEntryType.TYPE_UTF_STRING);
		supportedTypes.add(ResourceEntryType.TYPE_UTF_FIXED_WIDTH_STRING);
		supportedTypes.add(ResourceEntryType.TYPE_BYTES_SEQUENCE);
		supportedTypes.add(ResourceEntryType.TYPE_SHORTS_SEQUENCE);
		supportedTypes.add(ResourceEntryType.TYPE_PNG_PALETTE);
		supportedTypes.add(ResourceEntryType.TYPE_FILE);
	}

	public final static ResourceEntryFactory getInstance() {
		return LazySingletonHolder.instance;
	}

	public IResourceEntry getResourceEntry(InputSource input) throws EntryCreationException {
		return getResourceEntry(input.getType(), input.getResourceEntryAttributes());
	}

	public IResourceEntry getResourceEntry(String type, Object[] attr) throws EntryCreationException {
		return getResourceEntry(getResourceEntryType(type), attr);
	}

	/**
	 * Attributes are read by position and cast to the types each constructor takes, so a wrong
	 * count or a wrong type fails with ArrayIndexOutOfBoundsException or ClassCastException. A
	 * null type, or a type outside these six branches, yields null.
	 */
	public IResourceEntry getResourceEntry(ResourceEntryType type, Object[] attr) throws EntryCreationException {
		IResourceEntry ret = null;
		if (type == ResourceEntryType.TYPE_UTF_STRING) {
			// Three attributes give file, string and text case, and any other count is treated as
			// four, e.g. a fourth Integer is unboxed and passed as an int.
			if (attr.length == 3) {
				ret = new UTFStringResourceEntry((File) attr[0], (String) attr[1],
						(UTFStringInputSource.TextCase) attr[2]);
			}
			else {
				ret = new UTFStringResourceEntry((File) attr[0], (String) attr[1],
						(UTFStringInputSource.TextCase) attr[2], ((Integer) attr[3]).intValue());
			}
		}
		else if (type == ResourceEntryType.TYPE_PNG_PALETTE) {
			ret = new PNGImagePaletteResourceEntry((File) attr[0]);
		}
		else if (type == ResourceEntryType.TYPE_FILE) {
			ret = new FileDataResourceEntry((File) attr[0]);
		}
		else if (type == ResourceEntryType.TYPE_BYTES_SEQUENCE) {
			ret = new ByteSequenceResourceEntry((File) attr[0], (String) attr[1]);
		}
		else if (type == ResourceEntryType.TYPE_SHORTS_SEQUENCE) {
			ret = new ShortSequenceResourceEntry((File) attr[0], (String) attr[1]);
		}
		else if (type == ResourceEntryType.TYPE_UTF_FIXED_WIDTH_STRING) {
			// Needs seven attributes in this order: File, String, Integer, Integer, String, byte[]
			// and text case.
			ret = new UTFFixedWidthStringResourceEntry((File) attr[0], (String) attr[1], (Integer) attr[2],
					(Integer) attr[3], (String) attr[4], (byte[]) attr[5],
					(UTFStringInputSource.TextCase) attr[6]);
		}
		return ret;
	}

	/**
	 * Names are compared with equals, so case counts. The first match in supportedTypes wins, and
	 * a name with no match, null included, raises NotSupportedTypeException.
	 */
	private ResourceEntryType getResourceEntryType(String type) throws NotSupportedTypeException {
		for (ResourceEntryType item : supportedTypes) {
			if (item.getType().equals(type)) {
				return item;
			}
		}
		throw new NotSupportedTypeException("No resource type was found with name: [" + type + "]");
	}

}
