package unnamed;

/**
 * A container that others fill from outside: it makes the builders of Container public.
 */
public class ForwardingPanel extends Container {

	public void addChild(final Component component) {
		super.addChild(component);
	}

	public void addChildren(final Component[] components) {
		super.addChildren(components);
	}

	public void addDrawable(final AbstractLayer layer) {
		super.addDrawable(layer);
	}

	public void setChild(final Component component) {
		super.setChild(component);
	}
}
