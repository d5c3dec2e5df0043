package unnamed;

public final class ListUtil {
	/**
	 * Appends the items of result to the items of source.
	 */
	public static void append(Widget source, Widget result) {
		// An empty result leaves source untouched, so setItems is not called and no new array is
		// made.
		if (result.getItems().length == 0)
			return;
		Object[] total = new Object[source.getItems().length
				+ result.getItems().length];
		Object[] s1 = source.getItems();
		Object[] r1 = result.getItems();
		// Source items come first, so for lengths 3 and 2 the result items land at indexes 3 and
		// 4.
		System.arraycopy(s1, 0, total, 0, s1.length);
		System.arraycopy(r1, 0, total, s1.length, r1.length);
		source.setItems(total);
	}
}
