package unnamed;

public final class CommandFactory {
    public static Command2 firstCommand;
    public static Command2 secondCommand;
    public static Command2 thirdCommand;

    public static Command2 createCommand(Widget dispatcher) {
        return new Command2(LocalizedStrings.getString((short)-14), FontSet.fontDefault, 0, dispatcher);
    }

    public static Command2 createAltCommand(Widget dispatcher) {
        return new Command2(LocalizedStrings.getString((short)13), FontSet.fontDefault, 0, dispatcher);
    }

    public static Command2 createCommand(short resourceId, Widget dispatcher, int position) {
        return new Command2(LocalizedStrings.getString(resourceId), FontSet.fontDefault, position, dispatcher);
    }

    public static Filter createAction(Command2 cmd) {
        return new CommandSetup(cmd);
    }

    // Builds a button showing a small marker followed by the given text
    public static AlertButton createButton(String text, ResultListener target, int width) {
        ForwardingPanel buttonArea = new ForwardingPanel();
        buttonArea.setWidth2(width - (Metrics.margin << 1));
        Box markerBox = new Box(GraphicsFactory.createColorBlock(0xFFFFFF, 1, 1));
        int textWidth = buttonArea.getWidth() - markerBox.getWidth() - Metrics.margin * 3;
        TextBlock itemText = new TextBlock(textWidth, FontSet.fontDefault, text);
        itemText.measure();
        itemText.setAlign((short)4);
        buttonArea.setHeight2(Math.max(markerBox.getHeight(), itemText.getHeight()));
        markerBox.setX(Metrics.margin);
        markerBox.setY(buttonArea.getHeight() - markerBox.getHeight() >> 1);
        itemText.setX(markerBox.getX2() + markerBox.getWidth() + Metrics.margin);
        itemText.setY(buttonArea.getHeight() - itemText.getHeight() >> 1);
        buttonArea.addDrawable(markerBox);
        buttonArea.addChild(itemText);
        return DialogFactory.createItem(buttonArea, target);
    }
}
