/*
 * Contract every resource input meets: a type key, an entry attribute array and a validity check.
 */
package ng.tools.packager.input;

public interface InputSource {

  String getType();
  Object[] getResourceEntryAttributes();
  boolean isValid();

}
