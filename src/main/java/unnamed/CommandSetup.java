/*
 * Menu filter that clears the menu and rebuilds it with exit, settings and logout commands
 * dispatched to MainController, plus the stored command on the right. Each transform creates new
 * shared commands in CommandFactory, replacing any earlier ones.
 */
package unnamed;

final class CommandSetup extends Filter {
    private final Command2 command;

    CommandSetup(Command2 cmd) {
        this.command = cmd;
    }

    public final MenuModel transform(MenuModel menu) {
        menu.clear();
        menu.setState(18);
        CommandFactory.exitCommand = CommandFactory.createCommand((short)11, MainController.getInstance(), 0);
        CommandFactory.settingsCommand = CommandFactory.createCommand((short)12, MainController.getInstance(), 2);
        CommandFactory.logoutCommand = CommandFactory.createCommand((short)45, MainController.getInstance(), 1);
        menu.clearCenterItem();
        menu.addItem(CommandFactory.exitCommand);
        menu.addItem(CommandFactory.settingsCommand);
        menu.addItem(CommandFactory.logoutCommand);
        menu.setRightItem(this.command);
        return menu;
    }
}
