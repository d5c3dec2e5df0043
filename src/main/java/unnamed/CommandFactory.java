package unnamed;

public final class CommandFactory {
    public static Command2 exitCommand;
    public static Command2 settingsCommand;
    public static Command2 logoutCommand;

    public static Command2 createBackCommand(Widget dispatcher) {
        return new Command2(LocalizedStrings.getString((short)-14), FontSet.fontDefault, 0, dispatcher);
    }

    public static Command2 createRefreshCommand(Widget dispatcher) {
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
        buttonArea.setWidth3(width - (Metrics.margin << 1));
        Box markerBox = new Box(GraphicsFactory.createColorBlock(0xFFFFFF, 1, 1));
        int textWidth = buttonArea.getX() - markerBox.getX() - Metrics.margin * 3;
        TextBlock itemText = new TextBlock(textWidth, FontSet.fontDefault, text);
        itemText.getY();
        itemText.setAlignment((short)4);
        buttonArea.setHeight3(Math.max(markerBox.getY(), itemText.getY()));
        markerBox.setWidth(Metrics.margin);
        markerBox.setHeight(buttonArea.getY() - markerBox.getY() >> 1);
        itemText.setWidth(markerBox.getWidth2() + markerBox.getX() + Metrics.margin);
        itemText.setHeight(buttonArea.getY() - itemText.getY() >> 1);
        buttonArea.addDrawable(markerBox);
        buttonArea.addDrawable(itemText);
        return DialogFactory.wrapContent(buttonArea, target);
    }
}
