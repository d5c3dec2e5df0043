/*
 * Timer task that finishes pending input on its editor and then clears the editor's reference to
 * the task.
 */
package unnamed;

import java.util.TimerTask;

final class TextCommitTask extends TimerTask {
  private final TextInput editor;

  TextCommitTask(TextInput editor) {
    this.editor = editor;
  }

  public final void run() {
    editor.finishInput();
    TextInput.clearCommitTask(editor);
  }
}
