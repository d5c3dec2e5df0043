/*
 * Builds a selector bar: a colored strip as wide as the screen, with a title image on the left. On
 * the right are the checkbox entries between two images, laid out right to left. All entries share
 * one SelectionHolder. Each entry carries a code that EntryList.selectEntry later matches. Any
 * exception makes the builders return null.
 */
package unnamed;

public final class SelectorFactory {
    /**
     * Codes equal the positions, so three captions get 0, 1 and 2.
     */
    public static Component buildSelector(ResultListener listener, short[] captions, byte[] images) {
        int[] selected = new int[captions.length];
        for (int index = 0; index < selected.length; index++) {
            selected[index] = index;
        }
        return buildSelectorOrdered(listener, captions, images, selected);
    }

    /**
     * images and selected must be at least as long as captions, or the method throws and returns
     * null. Each images value is the kind code passed to DialogFactory.createItem.
     */
    public static Component buildSelectorOrdered(ResultListener listener, short[] captions, byte[] images, int[] selected) {
        try {
            int screenWidth = AppMidlet.canvas.getWidth();

            Box captionRef = GraphicsFactory.createWrapper((short) 34);

            // The bar is as tall as wrapper 34 plus padding.
            int barHeight = Metrics.padding + captionRef.getHeight();
            Box leftIcon = new Box(GraphicsFactory.createColorBlock(-7421478, screenWidth, barHeight));
            EntryList root = new EntryList();
            root.setWidth(leftIcon.getWidth());
            root.setHeight(leftIcon.getHeight());

            // With no captions, only the strip is added and entries stays null.
            if (captions.length == 0) {
                root.addDrawable(leftIcon);
                return root;
            }

            root.entries = new Checkbox[captions.length];

            for (int index = 0; index < root.entries.length; index++) {
                root.entries[index] = DialogFactory.createItem(captions[index], images[index], listener);
            }

            SelectionHolder group = new SelectionHolder();
            int contentWidth = 0;
            for (int index = 0; index < root.entries.length; index++) {
                root.entries[index].setCode(selected[index]);
                root.entries[index].setHolder(group);
                contentWidth += root.entries[index].getWidth();
            }

            // The first entry starts out toggled, whatever its code.
            root.entries[0].setToggled(true);

            Box labelA = GraphicsFactory.createWrapper((short) 33);
            Box labelB = GraphicsFactory.createWrapper((short) 32);
            // Adds up the width of two copies of labelA, every entry and three margins. If the
            // space left is narrower than title image 30, image 31 is used instead. For example, a
            // 240 bar with labelA 10, entries 150 and margin 4 uses 182, which leaves 58 pixels,
            // not enough for a title 70 wide.
            int fixedWidth = (labelA.getWidth() << 1) + contentWidth + (Metrics.margin * 3);
            Box titleIcon = GraphicsFactory.createWrapper((short) 30);
            // fall back to the other title image when there is not enough room
            if (leftIcon.getWidth() - fixedWidth < titleIcon.getWidth()) {
                titleIcon = GraphicsFactory.createWrapper((short) 31);
            }

            titleIcon.setY(root.getHeight() - titleIcon.getHeight() >> 1);
            titleIcon.setX(Metrics.margin);

            int itemTop = Metrics.padding;
            // This is a running x cursor that starts at labelB's left edge, one margin in from the
            // right end of the bar; for example 240 - 4 - 12 = 224.
            int backHeight = leftIcon.getWidth() - Metrics.margin - labelB.getWidth();
            labelB.setX(backHeight);
            labelB.setY(itemTop);

            root.addDrawable(leftIcon);
            root.addDrawable(titleIcon);
            root.addDrawable(labelB);

            // entries are laid out right to left
            for (int index = root.entries.length - 1; index >= 0; index--) {
                // With the cursor at 224 and two entries each 50 wide, the last entry goes at 174
                // and the first at 124, and labelA then ends at 124.
                root.entries[index].setX(backHeight - root.entries[index].getWidth());
                root.entries[index].setY(itemTop);
                backHeight -= root.entries[index].getWidth();
                root.addDrawable(root.entries[index]);
            }

            labelA.setY(itemTop);
            labelA.setX(backHeight - labelA.getWidth());
            root.addDrawable(labelA);

            root.addChildren(root.entries);
            root.setChild(root.entries[0]);

            return root;
        } catch (Exception e) {
            return null;
        }
    }

}
