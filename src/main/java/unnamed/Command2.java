/*
 * Menu command that carries a name, a drawable label, a sort order and a byte mask of event
 * stages. fire passes a stage to the listener's dispatch only when the stage shares a bit with the
 * mask. compareTo sorts commands by ascending order. equals and hashCode use the same six fields,
 * including revision, so matching commands compare equal.
 */
package unnamed;

/**
 * A menu command that passes the event stages it is interested in to its listener.
 */
public final class Command2 implements Widget {
	private String name;
	private AbstractLayer label;
	private int order;

	private Widget listener;

	public final String getName() {
		return this.name;
	}

	private Command2() {
	}

	/**
	 * The label is built from the name in the given style, and the mask is 2, so only stage 2
	 * reaches the target.
	 */
	public Command2(final String name, final TextMetrics style, final int priority, final Widget target) {
		this(name, new Label(name, style), priority, target, (byte) 2, (byte) 0);
	}

	/**
	 * The last byte is accepted but not stored; only the other arguments reach the private
	 * constructor.
	 */
	public Command2(final String name, final AbstractLayer label, final int order, final Widget target, final byte events,
			final byte future) {
		this(name, label, order, target, events);
	}

	private Command2(final String name, final AbstractLayer label, final int order, final Widget target,
			final byte interests) {
		this.label = label;
		this.order = order;

		this.listener = target;

		this.name = name;
		// Revision always starts at 1 here, so it never tells two commands built through these
		// constructors apart.
		this.revision = 1;
		this.mask = interests;
	}

	private byte mask;

	/**
	 * A negative result puts this command first; for example, order 1 against order 3 gives -2.
	 */
	public final int compareTo(final Object item) {
		return this.order - ((Command2) item).order;
	}

	// only stages sharing a bit with the mask reach the listener
	public final void fire(final byte eventStage) {
		// With mask 7, stage 2 gives 2 & 7 = 2 and fires; with mask 2, stage 1 gives 0 and is
		// dropped.
		if ((eventStage & this.mask) > 0) {
			this.listener.dispatch(this, eventStage);
		}
	}

	/**
	 * Mixes the same fields that equals compares, so equal commands get equal hashes.
	 */
	public final int hashCode() {
		final int prime = 31;
		int result = 31 + (this.label == null ? 0 : this.label.hashCode());
		result = prime * result + this.mask;
		result = prime * result + (this.listener == null ? 0 : this.listener.hashCode());
		result = prime * result + (this.name == null ? 0 : this.name.hashCode());
		result = prime * result + this.revision;
		result = prime * result + this.order;
		return result;
	}

	/**
	 * Label and listener are compared with their own equals; name, mask, revision and order must
	 * all match.
	 */
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Command2 other = (Command2) obj;
		if (this.label == null) {
			if (other.label != null) {
				return false;
			}
		} else if (!this.label.equals(other.label)) {
			return false;
		}
		if (this.mask != other.mask) {
			return false;
		}
		if (this.listener == null) {
			if (other.listener != null) {
				return false;
			}
		} else if (!this.listener.equals(other.listener)) {
			return false;
		}
		if (this.name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!this.name.equals(other.name)) {
			return false;
		}
		if (this.revision != other.revision) {
			return false;
		}
		if (this.order != other.order) {
			return false;
		}
		return true;
	}

	private int revision;
}
