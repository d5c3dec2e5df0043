package unnamed;

public final class SelectorFactory {
    public static Component buildSelector(ResultListener listener, short[] captions, byte[] images) {
        int[] selected = new int[captions.length];
        for (int index = 0; index < selected.length; index++) {
            selected[index] = index;
        }
        return buildSelectorOrdered(listener, captions, images, selected);
    }

    public static Component buildSelectorOrdered(ResultListener listener, short[] captions, byte[] images, int[] selected) {
        try {
            int screenWidth = AppMidlet.canvas.getWidth();

            Box captionRef = GraphicsFactory.createWrapper((short) 34);

            int barHeight = Metrics.padding + captionRef.getY();
            Box leftIcon = new Box(GraphicsFactory.createColorBlock(-7421478, screenWidth, barHeight));
            EntryList root = new EntryList();
            root.setWidth3(leftIcon.getX());
            root.setHeight3(leftIcon.getY());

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
                contentWidth += root.entries[index].getX();
            }

            root.entries[0].setToggled(true);

            Box labelA = GraphicsFactory.createWrapper((short) 33);
            Box labelB = GraphicsFactory.createWrapper((short) 32);
            int fixedWidth = (labelA.getX() << 1) + contentWidth + (Metrics.margin * 3);
            Box titleIcon = GraphicsFactory.createWrapper((short) 30);
            // fall back to the other title image when there is not enough room
            if (leftIcon.getX() - fixedWidth < titleIcon.getX()) {
                titleIcon = GraphicsFactory.createWrapper((short) 31);
            }

            titleIcon.setHeight(root.getY() - titleIcon.getY() >> 1);
            titleIcon.setWidth(Metrics.margin);

            int itemTop = Metrics.padding;
            int backHeight = leftIcon.getX() - Metrics.margin - labelB.getX();
            labelB.setWidth(backHeight);
            labelB.setHeight(itemTop);

            root.addDrawable(leftIcon);
            root.addDrawable(titleIcon);
            root.addDrawable(labelB);

            // entries are laid out right to left
            for (int index = root.entries.length - 1; index >= 0; index--) {
                root.entries[index].setWidth(backHeight - root.entries[index].getX());
                root.entries[index].setHeight(itemTop);
                backHeight -= root.entries[index].getX();
                root.addDrawable(root.entries[index]);
            }

            labelA.setHeight(itemTop);
            labelA.setWidth(backHeight - labelA.getX());
            root.addDrawable(labelA);

            root.addChildren(root.entries);
            root.setChild(root.entries[0]);

            return root;
        } catch (Exception e) {
            return null;
        }
    }

}
