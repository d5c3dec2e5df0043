/*
 * Creates soft-key commands with localized labels in the default font, and holds three shared
 * commands that CommandSetup assigns. createButton composes a list-style button: a one-pixel white
 * marker and wrapped text, both vertically centered in a panel two margins narrower than the
 * requested width, wrapped as a button that reports to the given target.
 */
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
        buttonArea.setWidth(width - (Metrics.margin << 1));
        Box markerBox = new Box(GraphicsFactory.createColorBlock(0xFFFFFF, 1, 1));
        // Text gets what is left after the marker and three margins: before the marker, between
        // marker and text, and at the right edge.
        int textWidth = buttonArea.getWidth() - markerBox.getWidth() - Metrics.margin * 3;
        TextBlock itemText = new TextBlock(textWidth, FontSet.fontDefault, text);
        itemText.getHeight();
        itemText.setAlignment((short)4);
        buttonArea.setHeight(Math.max(markerBox.getHeight(), itemText.getHeight()));
        markerBox.setX(Metrics.margin);
        // Centering uses (area - item) >> 1; an area 20 tall and a 1-pixel marker give y = 9.
        markerBox.setY(buttonArea.getHeight() - markerBox.getHeight() >> 1);
        itemText.setX(markerBox.getX() + markerBox.getWidth() + Metrics.margin);
        itemText.setY(buttonArea.getHeight() - itemText.getHeight() >> 1);
        buttonArea.addDrawable(markerBox);
        buttonArea.addDrawable(itemText);
        return DialogFactory.wrapContent(buttonArea, target);
    }
}
