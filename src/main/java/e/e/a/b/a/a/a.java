/*
 * Checked exception carrying only a message, thrown by e.e.a.a's storage and download methods.
 */
package e.e.a.b.a.a;

public class a extends Exception {
  public a(String message) {
    super(message);
  }
}
