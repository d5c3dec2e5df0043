package unnamed;

/**
 * A container that others fill from outside, through the builders of Container.
 */
public class ForwardingPanel extends Container {
}
