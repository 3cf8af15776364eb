/*
 * Stores an ARGB int along with two fixed flags: whether alpha is shown and whether the theme
 * accent may be followed. The useAccent switch never overwrites the stored colour. getColor mixes
 * the accent in only when it reads the colour, so turning the accent off brings the old colour
 * back. Both setters record their own undo entry and call notifyChanged. JSON saves the colour and
 * the flag separately.
 */
package dralanor.history.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import lombok.Getter;

import dralanor.history.Setting;
import dralanor.history.UndoManager;
import dralanor.theme.ThemeManager;

/**
 * An ARGB colour. A setting that supports the accent can follow the theme's accent colour instead
 * of its own.
 */
public class ColorSetting extends Setting {
    private final boolean hasAlpha;
    private final boolean supportsAccent;
    @Getter private boolean useAccent;
    private int value;

    public ColorSetting(String name, int color, boolean hasAlpha, boolean supportsAccent) {
        super(name);
        this.value = color;
        this.hasAlpha = hasAlpha;
        this.supportsAccent = supportsAccent;
    }

    public boolean hasAlpha() {
        return hasAlpha;
    }

    public boolean supportsAccent() {
        return supportsAccent;
    }

    /**
     * The stored colour, also while the accent is used.
     */
    public int getRawValue() {
        return value;
    }

    /**
     * The colour in effect: the accent with the stored alpha while the accent is used, else the
     * stored colour.
     */
    public int getColor() {
        // Takes the accent's RGB and the stored alpha. For example, an accent of 0x3366FF with a
        // stored 0x80FF0000 gives 0x803366FF.
        return useAccent ? (ThemeManager.getAccentColor() & 0xFFFFFF) | (value & 0xFF000000) : value;
    }

    public int getOpaque() {
        // Sets the alpha byte to 0xFF, so a translucent colour comes back fully opaque, accent
        // included.
        return getColor() | 0xFF000000;
    }

    /**
     * "Accent", or the hex code of the colour: #RRGGBB, with the alpha first when it has alpha.
     */
    public String getDisplayText() {
        if (useAccent) return "Accent";
        // Without alpha, the top byte is masked off first. For 0x80FF0000 this gives "#80FF0000"
        // with alpha and "#FF0000" without.
        return hasAlpha ? String.format(Locale.ROOT, "#%08X", value) : String.format(Locale.ROOT, "#%06X", value & 0xFFFFFF);
    }

    public void setValue(int newValue) {
        if (newValue == value) return;
        int old = value;
        value = newValue;
        UndoManager.recordChange(this, () -> setValue(old), () -> setValue(newValue));
        notifyChanged();
    }

    public void setUseAccent(boolean newUseAccent) {
        if (newUseAccent == useAccent) return;
        useAccent = newUseAccent;
        // Undo can simply negate the new flag, because the early return guarantees the flag really
        // changed.
        UndoManager.recordChange(this, () -> setUseAccent(!newUseAccent), () -> setUseAccent(newUseAccent));
        notifyChanged();
    }

    /**
     * {"color": ARGB int, "accent": whether the accent is used}.
     */
    @Override
    public JsonElement toJson() {
        JsonObject object = new JsonObject();
        object.addProperty("color", value);
        object.addProperty("accent", useAccent);
        return object;
    }

    @Override
    public void fromJson(JsonElement element) {
        JsonObject object = element.getAsJsonObject();
        // A missing key leaves that part as it is. The colour is applied before the accent flag,
        // and each makes its own undo entry.
        if (object.has("color")) setValue(object.get("color").getAsInt());
        if (object.has("accent")) setUseAccent(object.get("accent").getAsBoolean());
    }
}
