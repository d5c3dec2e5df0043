/*
 * Abstract lookup of localized string resources by ID; a name counts as present when lookup
 * returns non-null.
 */
package unnamed;

public abstract class ResourceRegistry {
	public abstract LocalizedStrings lookup(String resourceID);

	public abstract String[] getNames();

	public abstract String getDescription();

	public final boolean containsName(final String resourceName) {
		if (lookup(resourceName) != null) {
			return true;
		} else {
			return false;
		}
	}

}
