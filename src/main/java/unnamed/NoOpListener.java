/*
 * Callback that ignores its mode, used for repeatable message entries.
 */
package unnamed;

final class NoOpListener implements Widget {
  public final void setMode(final int mode) { }
}
