/*
 * Opens folders, files and web addresses with the desktop's default handler, reaching
 * java.awt.Desktop only by reflection, so no direct AWT reference is compiled in. Opening a path
 * falls back to browsing its URI, and a failed browse is only logged. The class also holds a
 * character-wise XOR string decoder.
 */
package dralanor.utilities;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;

import dralanor.core.OnyxClient;

public final class FileUtils {
    /**
     * Any failure, including a missing Desktop class or an unsupported open action, falls through
     * to openUri with the path's file URI.
     */
    public static void openPath(final Path dir) {
        try {
            final Class<?> desktopClass = Class.forName("java.awt.Desktop");
            final Object desktop = desktopClass.getMethod("getDesktop").invoke(null);
            desktopClass.getMethod("open", File.class).invoke(desktop, dir.toFile());
        } catch (Throwable e) {
            FileUtils.openUri(dir.toUri());
        }
    }

    public static void openUri(final URI uri) {
        try {
            final Class<?> desktopClass = Class.forName("java.awt.Desktop");
            final Object desktop = desktopClass.getMethod("getDesktop").invoke(null);
            desktopClass.getMethod("browse", URI.class).invoke(desktop, uri);
        } catch (Throwable e) {
            // Errors are logged and never rethrown, so callers get no signal that nothing opened.
            OnyxClient.LOGGER.error("Could not open {}", uri, e);
        }
    }

    public static void openUrl(final String url) {
        // URI.create throws IllegalArgumentException on a malformed string, and this method does
        // not catch it.
        openUri(URI.create(url));
    }

    private FileUtils() {
    }

    // XORs the characters with two alternating keys, walking from the last character backwards.
    public static String decrypt(String string) {
        char[] data = new char[string.length()];
        int key1 = 0xC ^ (4 << 4);
        int key2 = 0xF ^ (-(-5) << 4);
        // Each pass handles two characters: the current index with key2, then the one before it
        // with key1. For an odd length the break leaves index 0 paired with key2, and for an even
        // length with key1.
        for (int i = data.length - 1; i >= 0; i--) {
            int j = i;
            data[j] = (char) (string.charAt(j) ^ key2);
            i--;
            j = i;
            if (i < 0) {
                break;
            }
            data[j] = (char) (string.charAt(j) ^ key1);
        }

        return new String(data);
    }
}
