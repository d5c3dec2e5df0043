/*
 * Provides one shared RemoteImageManager, created once at class initialization.
 */
package unnamed;

public final class ThemeHolder {
    public static final RemoteImageManager defaultTheme =
            new RemoteImageManager(new TaskPool(1, (byte) 0), new ImageScaler((byte) 0));
}
