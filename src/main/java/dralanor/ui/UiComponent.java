/*
 * Base node of a UI tree, where each component holds child components and bounds, and passes
 * per-frame updates, rendering and input down to its children. update refreshes the hover flag and
 * then recurses, and render draws the children in list order. Most input handlers stop at the
 * first child that returns true, so earlier children in the list take priority. mouseReleased is
 * the exception and reaches every child. setBounds stores the bounds and then calls a hook for
 * subclasses.
 */
package dralanor.ui;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import dralanor.core.MinecraftAccess;
import dralanor.input.CharInput;
import dralanor.input.KeyInput;

public abstract class UiComponent implements MinecraftAccess {
    @Getter protected final List<UiComponent> uiComponents = new ArrayList<>();
    @Getter protected float x, y, width, height;
    @Getter protected boolean pressed, hovered;
    @Getter @Setter protected boolean enabled = true;

    public void update(RenderContext context) {
        // A disabled component is never hovered, whatever the mouse position.
        hovered = enabled && contains(context.mouseX, context.mouseY);

        for (UiComponent uiComponent : uiComponents) {
            uiComponent.update(context);
        }
    }

    public void render(RenderContext context) {
        for (UiComponent uiComponent : uiComponents) {
            uiComponent.render(context);
        }
    }

    public boolean mouseClicked(float mouseX, float mouseY, int button) {
        for (UiComponent uiComponent : uiComponents) {
            // Only clicks skip disabled children; the other events still reach them.
            if (uiComponent.enabled && uiComponent.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }

        return false;
    }

    public boolean mouseReleased(float mouseX, float mouseY, int button) {
        boolean captured = false;

        for (UiComponent uiComponent : uiComponents) {
            // The non-short-circuit |= keeps delivering the release to every child even after one
            // reports capture, and returns true if any did.
            captured |= uiComponent.mouseReleased(mouseX, mouseY, button);
        }

        return captured;
    }

    public boolean mouseDragged(float mouseX, float mouseY, int button, float dragX, float dragY) {
        for (UiComponent uiComponent : uiComponents) {
            if (uiComponent.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
                return true;
            }
        }

        return false;
    }

    public boolean mouseScrolled(float mouseX, float mouseY, double amount) {
        for (UiComponent uiComponent : uiComponents) {
            if (uiComponent.mouseScrolled(mouseX, mouseY, amount)) {
                return true;
            }
        }

        return false;
    }

    public boolean keyTyped(KeyInput keyInput) {
        for (UiComponent uiComponent : uiComponents) {
            if (uiComponent.keyTyped(keyInput)) {
                return true;
            }
        }

        return false;
    }

    public boolean charTyped(CharInput charInput) {
        for (UiComponent uiComponent : uiComponents) {
            if (uiComponent.charTyped(charInput)) {
                return true;
            }
        }

        return false;
    }

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        // The hook runs after all four fields are set, so overrides see complete bounds.
        onBoundsChanged();
    }

    public boolean contains(float mouseX, float mouseY) {
        // Bounds are half-open, so with x=10 and width=20, mouseX 10 is inside and 30 is outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    protected void onBoundsChanged() {
    }

    // The base implementation ignores the argument and returns the plain height.
    public float scaledHeight(float baseHeight) {
        return height;
    }
}
