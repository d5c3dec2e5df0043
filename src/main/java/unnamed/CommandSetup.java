package unnamed;

final class CommandSetup extends Filter {
    private final Command2 command;

    CommandSetup(Command2 cmd) {
        this.command = cmd;
    }

    public final MenuModel transform(MenuModel menu) {
        menu.clear();
        menu.setState(18);
        CommandFactory.firstCommand = CommandFactory.createCommand((short)11, MainController.getInstance(), 0);
        CommandFactory.secondCommand = CommandFactory.createCommand((short)12, MainController.getInstance(), 2);
        CommandFactory.thirdCommand = CommandFactory.createCommand((short)45, MainController.getInstance(), 1);
        menu.clearCenterItem();
        menu.addItem(CommandFactory.firstCommand);
        menu.addItem(CommandFactory.secondCommand);
        menu.addItem(CommandFactory.thirdCommand);
        menu.setRightItem(this.command);
        return menu;
    }
}
