/*
 * Full-screen text entry with a live count of characters left out of 140. buildContent creates the
 * input bar, a colored strip below it and the counter, then calls attachItem once to set the
 * initial state. attachItem refreshes the counter for the input field and removes the send command
 * for empty or over-long text. dispatch here handles only the close command, which asks the owner
 * to close the popup.
 */
package unnamed;

public final class TweetComposer extends BuildableScreen implements Widget {
    private ScreenBase owner;
    private TextFieldItem inputField;
    private String hint;
    private Label counterLabel;
    private Command2 closeCommand;
    private Command2 sendCommand;
    private String initialText;
    private int textLength;

    /**
     * The byte argument is ignored; the hint is localized string 18.
     */
    public TweetComposer(ScreenBase owner, String text, Command2 sendCommand, byte flag) {
        this(owner, LocalizedStrings.getString((short)18), text, sendCommand);
    }

    private TweetComposer(ScreenBase owner, String hint, String initialText, Command2 sendCommand) {
        this.owner = owner;
        this.hint = hint;
        this.initialText = initialText;
        this.closeCommand = CommandFactory.createBackCommand(this);
        this.sendCommand = sendCommand;
        this.setFilter(Filter.ofCommands(this.closeCommand, sendCommand));
    }

    public TweetComposer(ScreenBase owner, Command2 sendCommand) {
        this(owner, LocalizedStrings.getString((short)18), "", sendCommand);
    }

    public TweetComposer(ScreenBase owner, String hint, Command2 sendCommand) {
        this(owner, hint, "", sendCommand);
    }

    public final void attachItem(Component item) {
        if (item == this.inputField) {
            // Example: 150 characters show -10 in the header font with send removed; 0 characters
            // also remove send; 1 to 140 restore it.
            this.textLength = this.inputField.getTitle().length();
            if (this.textLength == 0) {
                this.setFilter(Filter.ofCommands(this.closeCommand, null));
            } else if (this.textLength > 140) {
                this.counterLabel.setFontMetrics(FontSet.fontHeader);
                this.setFilter(Filter.ofCommands(this.closeCommand, null));
            } else {
                this.counterLabel.setFontMetrics(FontSet.fontLarge);
                this.setFilter(Filter.ofCommands(this.closeCommand, this.sendCommand));
            }

            this.counterLabel.setText(new StringBuffer().append("").append(140 - this.textLength).toString());
        }
    }

    public final void buildContent() {
        this.counterLabel = new Label("140", FontSet.fontLarge);
        // The bottom strip is as tall as the image block or the counter plus padding above and
        // below, whichever is larger; the field takes the rest of the height.
        int bottomHeight = Math.max(GraphicsFactory.createImageBlock((short)22).getHeight(), this.counterLabel.getHeight() + (Metrics.padding << 1));
        int fieldHeight = this.getHeight() - bottomHeight;
        // On the first build the field is created and seeded with initialText; later builds pass
        // the existing field back and do not seed it again.
        if (this.inputField == null) {
            this.inputField = BarFactory.buildBarWithText(AppMidlet.canvas.getWidth(), fieldHeight, this.hint, this, this.inputField);
            this.inputField.setTitle(this.initialText);
        } else {
            this.inputField = BarFactory.buildBarWithText(AppMidlet.canvas.getWidth(), fieldHeight, this.hint, this, this.inputField);
        }

        this.counterLabel.setX(this.getWidth() - Metrics.margin - this.counterLabel.getWidth());
        this.counterLabel.setY(this.inputField.getHeight() + Metrics.padding);
        Box background;
        // The background spans the full width and the bottom strip height, placed directly under
        // the field.
        DetailField.placeBelow(background = new Box(GraphicsFactory.createColorBlock(-7421478, this.getWidth(), this.getHeight() - fieldHeight)), this.inputField, 0);
        this.addDrawable(background);
        this.addDrawable(this.inputField);
        this.addDrawable(this.counterLabel);
        this.addChildrenInColumn(new Component[]{this.inputField});
        this.addChild(this.inputField);
        this.attachItem(this.inputField);
    }

    public final String getTitle() {
        return this.inputField.getTitle();
    }

    protected final void releaseContent(boolean freeResources) {
        // Only when resources are freed is the field dropped, so a rebuild after false reuses it.
        if (freeResources) {
            this.inputField = null;
            this.closeCommand = null;
            this.owner = null;
            this.initialText = null;
        }

    }

    public final void dispatch(Command2 command, byte flags) {
        if (command.equals(this.closeCommand)) {
            this.owner.closePopup();
        }

    }
}
