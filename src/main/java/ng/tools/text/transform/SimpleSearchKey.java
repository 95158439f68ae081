/*
 * Matches only a criterion equal to the key, case-sensitively; a null criterion never matches.
 */
package ng.tools.text.transform;

public class SimpleSearchKey implements ISearchKey {

    private String simpleKey;

    public SimpleSearchKey(String key) {
        simpleKey = key;
    }

    public boolean match(String criterion) {						
        return simpleKey.equals(criterion);
    }

}
