/*
 * Picker dialog listing short values as checkable items under a header. showShortList fills the
 * list, pre-checking the first value and storing each value as the item's data. dispatch sends the
 * first checked value to the SplashScreen on the select command and exits through MainController
 * on the other command, and any Checkbox result relayouts every item.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class ShortPickerScreen extends BaseFormScreen implements Widget, ResultListener {
    /**
     * Despite its name, dispatch treats this command as the exit command.
     */
    private Command2 confirmButton = CommandFactory.createCommand((short) 11, this, 0);
    private Command2 selectButton = CommandFactory.createCommand((short) -16, this, 0);
    private Box background;
    private Box dialog;
    private SplashScreen listener;

    public ShortPickerScreen(SplashScreen split) {
        this.listener = split;
        setFilter(Filter.ofCommands(confirmButton, selectButton));
    }

    /**
     * Items are appended after whatever the list already holds; an empty array adds only the
     * header, and serviceRepaints makes pending repaints finish before returning.
     */
    public final void showShortList(short[] results) {
        CheckboxStyle style = new CheckboxStyle();
        ObjectList states = new ObjectList(4);

        TextItem header = new TextItem((short) 73, FontSet.fontDefault);
        header.init();
        states.add(header);

        for (int i = 0; i < results.length; i++) {
            CheckItem selectItemState = new CheckItem(results[i], FontSet.fontDefault);
			selectItemState.configure(style, i == 0);
            selectItemState.setData2(new Short(results[i]));
			states.add(selectItemState);
        }

        super.items.appendItems(states);
		((Canvas) AppMidlet.canvas).serviceRepaints();
    }

    public final void buildContent() {
		    background = new Box(GraphicsFactory.createColorBlock(-7421478, this.getWidth(), this.getHeight()));
            dialog = new Box(GraphicsFactory.createFrame((short) -46, (short) -6, this.getWidth() - (Metrics.margin << 1), this.getHeight() - (Metrics.padding << 1)));
            // The shift applies after the subtraction, centering the frame; a 320-pixel screen
            // with padding 4 gives a 312-pixel frame at Y (320 - 312) >> 1 = 4.
            dialog.setY(this.getHeight() - dialog.getHeight() >> 1);
            dialog.setX(this.getWidth() - dialog.getWidth() >> 1);

            // The list is inset twice the margin on each side horizontally and is eight paddings
            // shorter than the frame.
            this.items.setListWidth(dialog.getWidth() - (Metrics.margin << 2));
            this.items.setListHeight(dialog.getHeight() - (Metrics.padding << 3));
            // The list is centered, then moved down by two paddings.
            this.items.setY((this.getHeight() - this.items.getHeight() >> 1) + (Metrics.padding << 1));
            this.items.setX(this.getWidth() - this.items.getWidth() >> 1);

            addDrawable(background);
            addDrawable(dialog);
            addDrawable(items);
            addChildren(new Component[]{items});
            addChild(items);
    }

    protected final void ensureDelegate() {}

    protected final void releaseContent(boolean freeResources) {
    }

    public final void dispatch(Command2 c, byte mode) {
        if (c == selectButton) {
            // Items are scanned in list order and only the first checked one is reported; if none
            // is checked, no result is sent. The Short cast relies on the data set in
            // showShortList.
            for (int iterator = 0; iterator < this.items.getItemCount(); iterator++) {
                if (this.items.getItemAt(iterator) instanceof CheckItem) {
                    CheckItem state = (CheckItem) this.items.getItemAt(iterator);
                    if (state.isChecked()) {
                        short selection = ((Short) state.getData()).shortValue();
                        this.listener.onResult(selection);
                        break;
                    }
                }
            }
        } else if (c == confirmButton) {
            MainController.getInstance().exit();
        }
    }

    /**
     * Any Checkbox result relayouts every item so each one reflects the changed checked state.
     */
    public final void onResult(Object source) {
        if (source instanceof Checkbox) {
            for (int iterator = 0; iterator < this.items.getItemCount(); iterator++) {
                this.items.getItemAt(iterator).relayout();
            }
        }
    }
}
