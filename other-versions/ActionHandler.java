/*
 * Binds one Command to an input target: when that command fires, it sends key code -8 to the
 * target as a key down, up or press (style 1, 2 or any other value), then dismisses itself;
 * messages pass through unchanged.
 */
package unnamed;

final class ActionHandler extends CommandListener implements Drawable {
  private InputTarget target;
  private Command command;

  ActionHandler(InputTarget target) {
    this.target = target;
    this.command = new Command(ResourceHandle.getString ((short) -42), null, 0, this, (byte) 7, (byte) 0);
  }

  public final Message handleMessage(Message message) {
    return message;
  }

  public final void handleCommand(Command command, byte style) {
    if (command.equals(this.command)) {
        if (style == 1) {
            this.target.handleKeyDown(-8);
        } else if (style == 2) {
            this.target.handleKeyUp(-8);
        } else {
        	this.target.handleKeyPress(-8);
        }

	    this.dismiss();
	}
   }
}
