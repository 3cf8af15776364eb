/*
 * Holds one process-wide skin override in two volatile static fields. setOverride writes both
 * fields and clearOverride resets both. isOverridden looks only at the resource location, so a
 * null skin passed to setOverride counts as no override even though the name becomes "default".
 */
package dralanor.skins;

import net.minecraft.util.ResourceLocation;

public final class SkinOverride {
    private static volatile ResourceLocation resourceLocation;
    private static volatile String skinName;

    private SkinOverride() {
    }

    public static void setOverride(ResourceLocation skin, String displayName) {
        SkinOverride.resourceLocation = skin;
        // A null display name is stored as "default", so getSkinName returns null only before any
        // set or after clearOverride.
        SkinOverride.skinName = displayName == null ? "default" : displayName;
    }

    public static void clearOverride() {
        resourceLocation = null;
        skinName = null;
    }

    public static boolean isOverridden() {
        return resourceLocation != null;
    }

    // XOR-decodes from the last character backwards, alternating between two keys.
    public static String decrypt(String encrypted) {
        String original = encrypted;
        int keyHigh = 93;
        int keyLow = 92 - 69;
        int halfLen = original.length();
        char[] bytes2 = new char[halfLen];
        // The walk starts at the last index, so the last character always gets keyHigh and the
        // keys alternate leftward. For length 3, indices 2 and 0 use keyHigh and index 1 uses
        // keyLow. An empty string gives an empty result.
        int i = halfLen - 1;
        while (i >= 0) {
            bytes2[i] = (char) (keyHigh ^ original.charAt(i--));
            // Stops before a second read once an odd-length input has used index 0.
            if (i < 0) break;
            bytes2[i] = (char) (keyLow ^ original.charAt(i--));
        }
        return new String(bytes2);
    }

    public static ResourceLocation getResourceLocation() {
        return resourceLocation;
    }

    public static String getSkinName() {
        return skinName;
    }
}
