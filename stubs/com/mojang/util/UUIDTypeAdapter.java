// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package com.mojang.util;

import java.util.UUID;

/** UUIDs in the 32-digit form without dashes that the profile services use. */
public class UUIDTypeAdapter {
    public static String fromUUID(UUID uuid) {
        return uuid.toString().replace("-", "");
    }

    public static UUID fromString(String input) {
        return UUID.fromString(input.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
    }
}
