/*
 * Checked exception with no fields or members of its own.
 */
package unnamed;

public final class AppException extends Exception {}
