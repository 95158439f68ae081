/*
 * Declares a packable resource with its type, its content bytes and its size.
 */
package ng.tools.packager;

public interface IResourceEntry {

  public ResourceEntryType getType();

  public byte[] getContent() throws EntryCreationException;

  public int getSize() throws EntryCreationException;
}
