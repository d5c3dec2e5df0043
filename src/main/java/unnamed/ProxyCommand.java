/*
 * Loads a table of actions from a binary stream and runs them in execute, which clears TweetStore
 * slots or shows messages and warnings through Midlet. Action i is described by commands[i],
 * oneShot[i], texts[i], textIds[i] and urls[i], so load must finish before execute. Listeners
 * built in execute keep this object and the index, and read textIds and urls back through the
 * static accessors when called.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import mobi.opentech.twitter.Midlet;

public final class ProxyCommand implements Widget {
  private int[] commands;

  private boolean[] oneShot;

  private String[] texts;

  private int[] textIds;

  private String[] urls;


  public ProxyCommand() { }


  /**
   * The arrays are read in the order commands, texts, oneShot, textIds, urls, each preceded by its
   * int count.
   */
  public final void load(final InputStream in) throws IOException {
    final DataInputStream din = new DataInputStream(in);
    this.commands = new int[readCount(din)];
    for (int i = 0; i < commands.length; i++) {
      this.commands[i] = din.readInt();
    }
    this.texts = new String[readCount(din)];
    for (int i = 0; i < texts.length; i++) {
      this.texts[i] = din.readUTF();
    }
    this.oneShot = new boolean[readCount(din)];
    for (int i = 0; i < oneShot.length; i++) {
      this.oneShot[i] = din.readBoolean();
    }
    this.textIds = new int[readCount(din)];
    for (int i = 0; i < textIds.length; i++) {
      this.textIds[i] = din.readInt();
    }
    this.urls = new String[readCount(din)];
    for (int i = 0; i < urls.length; i++) {
      this.urls[i] = din.readUTF();
    }
    // execute indexes every array by the command index, so each must be at least as long as
    // commands; for example, two commands with one URL are rejected, while longer arrays are
    // accepted.
    if (texts.length < commands.length || oneShot.length < commands.length
        || textIds.length < commands.length || urls.length < commands.length) {
      throw new IOException("Inconsistent proxy command data");
    }
  }


  /**
   * A negative count is turned into an IOException before it reaches an array allocation.
   */
  private static int readCount(final DataInputStream din) throws IOException {
    final int count = din.readInt();
    if (count < 0) {
      throw new IOException("Invalid count: " + count);
    }
    return count;
  }


  /**
   * Only commands is expanded element by element; the other arrays go through append(Object) and
   * print as type and hash.
   */
  public final String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("ProxyCommand");
    sb.append(" [");
    sb.append("command=");
    sb.append(commands != null ? formatArray(commands, commands.length) : null);
    sb.append(", ");
    sb.append("isOneShot=");
    sb.append(oneShot);
    sb.append(", ");
    sb.append("text=");
    sb.append(texts);
    sb.append(", ");
    sb.append("textId=");
    sb.append(textIds);
    sb.append(", ");
    sb.append("url=");
    sb.append(urls);
    sb.append("]");
    return sb.toString();
  }


  private static String formatArray(final Object value, final int len) {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < len; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      if (value instanceof int[]) {
        sb.append(((int[]) value)[i]);
      }
    }
    sb.append("]");
    return sb.toString();
  }


  // one-shot entries are only run while their text id is not yet stored
  public final void execute() {
    // Code 0 clears the slots, 1 shows a message and 2 shows a warning; any other code is skipped.
    // A one-shot entry acts only while containsId is false for its text id.
    for (int i = 0; i < commands.length; i++) {
      if (commands[i] == 0) {
        if (oneShot[i]) {
          if (!TweetStore.getInstance().containsId(textIds[i])) {
            TweetStore.getInstance().clearAllSlots();
            // For code 0 the id is recorded at once, because no dialog answer follows.
            TweetStore.getInstance().addId(textIds[i]);
          }
        }
        else {
          TweetStore.getInstance().clearAllSlots();
        }
      }
      else if (commands[i] == 1) {
        if (oneShot[i]) {
          if (!TweetStore.getInstance().containsId(textIds[i])) {
            // Here the id is recorded only when CommandListener2 is called back, not at display
            // time.
            Midlet.showMessage(texts[i], new CommandListener2(this, i));
          }
        }
        else {
          Midlet.showMessage(texts[i], new NoOpListener());
        }
      }
      else if (commands[i] == 2) {
        if (oneShot[i]) {
          if (!TweetStore.getInstance().containsId(textIds[i])) {
            Midlet.showWarning(texts[i], new ConfirmListener(this, i));
          }
        }
        else {
          // Repeatable warnings get RetryListener, which opens the URL but never records the id.
          Midlet.showWarning(texts[i], new RetryListener(this, i));
        }
      }
    }
  }


  static int[] getTextIds(final ProxyCommand command) {
    return command.textIds;
  }

  static String[] getUrls(final ProxyCommand command) {
    return command.urls;
  }


}
