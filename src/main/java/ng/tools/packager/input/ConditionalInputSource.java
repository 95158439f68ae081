package ng.tools.packager.input;

/**
 * An entry is kept or dropped by the values of the ANT properties named in setIf and setUnless.
 */
public abstract class ConditionalInputSource  implements InputSource {

  private String ifPropertyName;
  private String unlessPropertyName;


  /**
   * Takes the property values, not the names; null and "" both count as not set. Returns true to
   * keep the entry.
   */
  public boolean checkCondition(String ifVal, String unlessVal) {

    boolean ifAccept = false;

    // Only "yes" or "true" (any case) accept on the if side; any other non-empty value rejects.
    boolean ifResDefined = ifVal != null && ifVal.length() > 0;
    if (ifResDefined && (ifVal.equalsIgnoreCase("yes") || ifVal.equalsIgnoreCase("true")) ) {
      ifAccept = true;
    }

    boolean unlessAccept = false;

    boolean unlessResDefined = unlessVal != null && unlessVal.length() > 0;
    // For unless, only "no" or "false" (any case) accept; any other non-empty value rejects.
    if (unlessResDefined && (unlessVal.equalsIgnoreCase("no") || unlessVal.equalsIgnoreCase("false"))) {
      unlessAccept = true;
    }

    // When only one side is set, that side alone decides: only unless "false" keeps the entry,
    // only if "no" drops it.
    if (ifResDefined && unlessResDefined) {
      if (! (ifAccept ^ !unlessAccept)) { // ifAccept != unlessAccept
        throw new IllegalStateException("Collision of values set in IF and UNLESS properties. They both either set to TRUE or FALSE!\n" +
            "Make sure that only one property set to TRUE or FALSE if you using both IF and UNLESS properties.\n" +
            "Resource entry is: " + toString()
        );
      }
    } else if (!ifResDefined && !unlessResDefined) {
      // no conditional attributes - resource is accepted
      ifAccept = true;
      // With neither property set, the entry is always kept.
      unlessAccept = false;
    }


    // if TRUE - accept resource
    // if FALSE - ignore resource
    return ifAccept || unlessAccept;
  }

  public String getIf() {
    return ifPropertyName;
  }

  public String getUnless() {
    return unlessPropertyName;
  }

  /**
   * Sets the name of ANT property. If the property value set to TRUE the #checkCondition method return value<br>
   * depends on what whether unless property defined and value of it.
   * @param ifProperty name of ANT property which determines whether or not given resource entry should be added.
   * @see #setUnless(String)
   */
  public void setIf(String ifProperty) {
    this.ifPropertyName = ifProperty;
  }

  /**
   * Sets the name of ANT property. If the property value set to TRUE the #checkCondition method return FALSE!
   * @param unlessProperty name of ANT property which determines whether or not given entry should be added. 
   * @see #setIf(String)
   */
  public void setUnless(String unlessProperty) {
    this.unlessPropertyName = unlessProperty;
  }  

}
