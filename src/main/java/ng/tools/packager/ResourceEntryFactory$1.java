/*
 * Declares an empty package-private class with no fields or methods.
 */
package ng.tools.packager;

class ResourceEntryFactory$1 {
}
