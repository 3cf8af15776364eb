/*
 * Holds the controls built from a list of settings and stacks them vertically, with a separator
 * between each pair of visible controls. setSettings rebuilds the controls. layout must run before
 * drawDividers, because layout rebuilds the divider list from the current animated heights and
 * drawDividers only paints what that list holds.
 */
package dralanor.ui.internal;

import java.util.ArrayList;
import java.util.List;

import dralanor.history.Setting;
import dralanor.render.Render2D;
import dralanor.theme.ThemeManager;

public final class SettingList {
    private final List<SettingControl> settingControls = new ArrayList<>();
    private final List<Divider> dividers = new ArrayList<>();

    public void clear() {
        settingControls.clear();
        dividers.clear();
    }

    /**
     * Assigns bounds from top to bottom and returns the total height used. A control whose
     * animated height is at most 0.5 gets zero-height bounds at the current cursor and takes no
     * space and no divider. Each later visible control is preceded by a 15-unit gap with a divider
     * at its middle. For example, top 0 with heights 20 and 30 puts a divider at 27.5 and the
     * second control at 35, and returns 65.
     */
    public float layout(float x, float top, float width) {
        dividers.clear();
        float cursorY = top;
        float previousVisibility = 0F;
        boolean first = true;

        for (SettingControl control : settingControls) {
            float height = control.getAnimatedHeight();
            float visibility = control.getOpacity();
            if (height <= 0.5F) {
                control.setBounds(x, cursorY, width, 0F);
                continue;
            }
            if (!first) {
                // The divider fades with whichever of its two neighbours is less visible.
                dividers.add(new Divider(cursorY + 7.5F, Math.min(previousVisibility, visibility)));
                cursorY += 15F;
            }
            control.setBounds(x, cursorY, width, height);
            cursorY += height;
            previousVisibility = visibility;
            first = false;
        }

        return cursorY - top;
    }

    public boolean isEmpty() {
        return settingControls.isEmpty();
    }

    /**
     * XORs the characters alternately with 'w' and 't', starting from the last character.
     */
    public static String decrypt(String input) {
        int len = input.length();
        char[] result = new char[len];
        int pos = len - 1;
        while (pos >= 0) {
            result[pos] = (char) (input.charAt(pos) ^ 'w');
            pos--;
            if (pos < 0) {
                break;
            }
            result[pos] = (char) (input.charAt(pos) ^ 't');
            pos--;
        }
        return new String(result);
    }

    /**
     * Draws one 1-unit-high line per divider stored by the last layout call. Its alpha is scaled
     * by the overall alpha and then by 0.8. Lines whose combined alpha is at or below 0.01 are
     * skipped.
     */
    public void drawDividers(Render2D render2D, float x, float width, int color, float alpha) {
        for (Divider divider : dividers) {
            float dividerAlpha = divider.alpha() * alpha;
            if (dividerAlpha <= 0.01F) {
                continue;
            }
            render2D.rect(x, divider.y(), width, 1F, ThemeManager.withAlpha(color, dividerAlpha * 0.8F));
        }
    }

    /**
     * Replaces all controls and dividers. A setting for which SettingControl.create returns null
     * gets no control.
     */
    public void setSettings(List<Setting> settings) {
        clear();
        for (Setting setting : settings) {
            SettingControl control = SettingControl.create(setting);
            if (control != null) {
                settingControls.add(control);
            }
        }
    }

    public List<SettingControl> getSettingControls() {
        return settingControls;
    }
}
