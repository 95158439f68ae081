package ng.tools.packager.input;

import java.io.File;

/**
 * A base class for file based resources - this class just add type <tt><b>File</b></tt><br>
 * property and validation for it.
 */
public abstract class BaseFileInputSource extends ConditionalInputSource {

  /**
   * Set through setFile; stays null until then, and isValid depends on that.
   */
  protected File file;

  /**
   * A null file makes isValid return false.
   */
  public void setFile(File file) {
    this.file = file;
  }

  public boolean isValid() {
    return file != null;
  }

}
