/*
 * Listener on a PlaceholderedRemoteImage that asks its owning Widget2 to relayout; the combined
 * test reduces to the image reporting state 2.
 */
package unnamed;

final class MessageActionListener implements Widget {
    private final Widget2 owner;

    MessageActionListener(Widget2 owner) {
        this.owner = owner;
    }

    public final void setTag(Object representation) {
        PlaceholderedRemoteImage target = (PlaceholderedRemoteImage) representation;
        if (target.getState() != 3 && target.getState() != 4 && target.getState() == 2) {
			owner.relayout();
        }
    }
}
