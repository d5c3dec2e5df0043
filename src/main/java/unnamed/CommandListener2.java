/*
 * Callback tied to one ProxyCommand entry: whatever mode it receives, it records that entry's text
 * id in TweetStore.
 */
package unnamed;

final class CommandListener2 implements Widget {
  private final int index;

  private final ProxyCommand owner;

  CommandListener2(final ProxyCommand owner, final int index) {
    this.owner = owner;
    this.index = index;
  }

  public final void setMode(final int mode) {
    TweetStore.getInstance().addId(ProxyCommand.getTextIds(owner)[index]);
  }
}
