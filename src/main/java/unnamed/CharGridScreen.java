/*
 * Shows a dimmed popup grid of extra symbol characters, one blank button per character, and turns
 * the chosen cell into a synthetic key press. ensureDelegate loads the characters once and sizes
 * square cells; buildContent needs both, since it divides by cellSize and reads the array. The
 * back command or any result removes the screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class CharGridScreen extends Screen implements Widget {
    private Box panel;
    private Command2 command = CommandFactory.createBackCommand(this);
    private ItemListView grid;
    private char[] characters;
    private int cellSize;

    public CharGridScreen() {
        this.setFilter(Filter.ofCommands(this.command, null));
    }

    public final void dispatch(Command2 command, byte flags) {
        if (command == this.command) {
            ScreenManager.getInstance().removeScreen(this);
        }

    }

    public final int getDimColor() {
        return -446996892;
    }

    protected final void ensureDelegate() {
        if (this.characters == null) {
            this.characters = SymbolTable.getExtraSymbols();
            this.cellSize = DialogFactory.minHeight;

            for(int i = 0; i < this.characters.length; ++i) {
                // Cells are at least the minimum button height and at least twice the widest
                // character advance, so a 9-pixel glyph forces an 18-pixel cell.
                this.cellSize = Math.max(this.cellSize, FontSet.fontDefault.charAdvance(this.characters[i]) << 1);
            }
        }
    }

    protected final void releaseContent(boolean freeResources) {
        this.panel = null;
        this.grid = null;
    }

    public final void buildContent() {
        int columns;
        // Columns fit the width less six margins: width 240, margin 4 and cell 24 give (240-24)/24
        // = 9 columns and a panel 9*24+16 = 232 wide.
        int gridWidth = (columns = (this.getWidth() - Metrics.margin * 6) / this.cellSize) * this.cellSize + (Metrics.margin << 2);
        // One row is always added to the quotient, so 18 characters in 9 columns reserve 3 rows.
        int contentHeight = (this.characters.length / columns + 1) * this.cellSize + (Metrics.margin << 3);
        int wantedHeight = Math.min(this.getHeight() - (Metrics.margin << 2), contentHeight);
        int panelHeight = Math.max(GraphicsFactory.getImage((short)-46).getHeight(), wantedHeight);
        ObjectList cells = new ObjectList(this.characters.length);

        for(int i = 0; i < this.characters.length; ++i) {
            AlertButton cell;
            (cell = DialogFactory.createBlankButton(this.cellSize, this.cellSize, this)).setOverlay(new Label((new StringBuffer()).append("").append(this.characters[i]).toString(), FontSet.fontDefault));
            // The character value becomes the button code that onResult later sends as a key code.
            cell.setCode(this.characters[i]);
            cells.add(cell);
        }

        this.grid = BorderedBox.fillGrid(new ItemListView((byte)0), cells, columns);
        this.grid.setListWidth(gridWidth - (Metrics.margin << 2));
        this.grid.setListHeight(panelHeight - (Metrics.margin << 3));
        this.panel = new Box();
        this.panel.setItem(GraphicsFactory.createCachedSprite((short)-46, gridWidth, panelHeight));
        DetailField.centerVertically(this.panel, this);
        DetailField.centerHorizontally(this.panel, this);
        DetailField.centerVertically(this.grid, this);
        DetailField.centerHorizontally(this.grid, this);
        this.addDrawable(this.panel);
        this.addDrawable(this.grid);
        this.addChildrenInColumn(new Component[]{this.grid});
        this.addChild(this.grid);
    }

    public final void onResult(Object result) {
        ScreenManager.getInstance().removeScreen(this);
        ((Canvas)ScreenManager.getInstance()).serviceRepaints();
        int keyCode;
        // Replays the chosen character as a key press
        if (result instanceof AlertButton && (keyCode = ((AlertButton)result).getCode()) > 0) {
            ScreenManager.getInstance().keyPressed(keyCode);
            ScreenManager.getInstance().keyReleased(keyCode);
        }

    }

    public final boolean paintsRootBelow() {
        return true;
    }

    public final boolean isDimmed() {
        return true;
    }

    public final void onClosed() {
    }
}
