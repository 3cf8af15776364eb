/*
 * Holds the crystal effect's options as an immutable record: bloom, size, crystal and reach act in
 * CrystalEffectRenderer as bloom opacity, billboard size, crystal opacity and pull toward the
 * centre. The three colours are packed ints.
 */
package dralanor.render.group_k;

public record CrystalEffectSettings(float bloom, float size, float crystal, float reach, int crystalColor, int bloomColor, int strikeColor) {
   // Walks the string from the end, alternating between two XOR keys.
   public static String decrypt(String message) {
      int length = message.length();
      char[] chars = new char[length];
      int firstKey = (3 ^ 5) << 4 ^ 0xa;
      int secondKey = 59;

      // The last index uses firstKey, the one before it uses secondKey, and so on. Because XOR is
      // its own inverse, applying the method twice returns the input.
      for(int index = length - 1; index >= 0; --index) {
         chars[index] = (char)(message.charAt(index) ^ firstKey);
         --index;
         if (index < 0) {
            break;
         }

         chars[index] = (char)(message.charAt(index) ^ secondKey);
      }

      return new String(chars);
   }
}
