package ng.tools.text.transform;

/**
 * Matches when any of its keys matches the criterion exactly, e.g. "fr | it".
 */
public class OrSearchKey implements ISearchKey {

    private String[] keys;

    public OrSearchKey(String[] keys) {
        this.keys = keys;
    }

    public boolean match(String criterion) {
        for (int i = 0; i < keys.length; i++) {
            // Exact, case-sensitive match; a null criterion never matches, an empty keys array
            // matches nothing, and a null key throws NullPointerException.
            if (keys[i].equals(criterion)) {
                return true;
            }
        }
        return false;
    }

}
