/*
 * Expands brace placeholders in a target HUD template from a TargetInfo, and replaces characters a
 * glyph font cannot draw. format copies literal text and swaps each {token} for the value
 * resolvePlaceholder finds case-insensitively; unknown tokens and an unclosed brace are kept as
 * written. Health values are halved into hearts when the mode asks for it, and numbers get one
 * decimal in the root locale.
 */
package dralanor.features.hud.internal;

import java.util.Locale;

import dralanor.features.hud.TargetInfo;
import dralanor.render.group_e.GlyphFont;

public final class TargetHudPlaceholders {

    public static final String DEFAULT_TEMPLATE = "{name} {health} {max} {hearts} {distance} {status}";

    private TargetHudPlaceholders() {
    }

    public static String format(String template, TargetInfo target, HealthDisplayMode mode) {
        if (template == null || template.isEmpty()) {
            // A null or empty template yields an empty string before target or mode is touched.
            return "";
        }
        // Nothing to expand, so the same string instance is returned.
        if (template.indexOf('{') < 0) {
            return template;
        }

        StringBuilder out = new StringBuilder(template.length() + 8);
        int i = 0;
        while (i < template.length()) {
            int open = template.indexOf('{', i);
            if (open < 0) {
                out.append(template, i, template.length());
                break;
            }
            // The search starts past the opening brace, so "{}" gives an empty token, which
            // resolves to null and stays literal.
            int close = template.indexOf('}', open + 1);
            if (close < 0) {
                // Unclosed brace: everything from i on, the brace included, is copied unchanged.
                out.append(template, i, template.length());
                break;
            }
            out.append(template, i, open);
            String token = template.substring(open + 1, close);
            String value = resolvePlaceholder(token, target, mode);
            if (value == null) {
                // Unknown token: braces and name are copied back, e.g. "{foo}" stays "{foo}", and
                // "{a{name}" stays whole because its token is "a{name".
                out.append(template, open, close + 1);
            } else {
                out.append(value);
            }
            i = close + 1;
        }
        return out.toString();
    }

    private static String resolvePlaceholder(String token, TargetInfo target, HealthDisplayMode mode) {
        // The root locale keeps case folding the same under any default locale, so {NAME} and
        // {Name} both match.
        String key = token.toLowerCase(Locale.ROOT);
        return switch (key) {
            case "name" -> target.name();
            // E.g. health 15 gives "7.5" in HEARTS or ICON mode and "15.0" in NUMBER mode.
            case "health" -> formatValue(mode.usesHearts() ? target.health() / 2.0f : target.health());
            case "max" -> formatValue(mode.usesHearts() ? target.max() / 2.0f : target.max());
            // Always in hearts, whatever the mode.
            case "hearts" -> formatValue(target.health() / 2.0f);
            // Rounded to a whole number, e.g. 3.5 becomes "4".
            case "distance" -> String.valueOf(Math.round(target.distance()));
            case "status" -> target.status();
            default -> null;
        };
    }

    private static String formatValue(float value) {
        // The root locale forces a dot as decimal separator on every system.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Returns the same string when every char is drawable; otherwise copies the drawable prefix
     * and, from the first missing char on, writes '?' for each char the font lacks.
     */
    public static String sanitize(GlyphFont font, String text) {
        int i = 0;
        while (i < text.length()) {
            if (font.containsChar(text.charAt(i))) {
                i++;
                continue;
            }
            StringBuilder out = new StringBuilder(text.length());
            out.append(text, 0, i);
            for (; i < text.length(); i++) {
                char c = text.charAt(i);
                out.append(font.containsChar(c) ? c : '?');
            }
            return out.toString();
        }
        return text;
    }

    /**
     * Same backward, alternating two-key XOR walk as ArrayListEntry.decrypt, with different keys.
     */
    public static String decrypt(String text) {
        char[] chars = new char[text.length()];
        int forward = 0x30 ^ 1;
        int backward = chars.length - 1;
        int mask = (-(-4) << 3) ^ 1;
        while (backward >= 0) {
            chars[backward] = (char) (text.charAt(backward--) ^ mask);
            if (backward < 0) {
                break;
            }
            chars[backward] = (char) (text.charAt(backward--) ^ forward);
        }
        return new String(chars);
    }
}
