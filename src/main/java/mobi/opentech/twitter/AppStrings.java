/*
 * Build constants. value is the customization id that the update check and getCommand2.do send.
 */
package mobi.opentech.twitter;

public final class AppStrings {
	public static String value = "default";
}
