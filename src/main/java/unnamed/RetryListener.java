/*
 * Callback for a repeatable warning entry: mode 1 opens that entry's URL, and no id is recorded,
 * so the warning can appear on later runs.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class RetryListener implements Widget {
  private final int index;

  private final ProxyCommand owner;

  RetryListener(final ProxyCommand owner, final int index) {
    this.owner = owner;
    this.index = index;
  }

  public final void setMode(final int mode) {
    if (mode == 1) {
      Midlet.openLink(ProxyCommand.getUrls(owner)[index]);
    }
  }
}
