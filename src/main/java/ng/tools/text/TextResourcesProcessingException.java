/*
 * Unchecked exception for failures while reading, parsing or writing text resources, with an
 * optional cause.
 */
package ng.tools.text;

public class TextResourcesProcessingException extends RuntimeException {

  public TextResourcesProcessingException(String mess, Throwable cause) {
    super(mess, cause);
  }

  public TextResourcesProcessingException(String mess) {
    super(mess);
  }

}
