package dralanor.features.hud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import net.minecraft.client.gui.GuiChat;

import dralanor.core.OnyxClient;
import dralanor.features.Module;
import dralanor.features.ModuleCategory;
import dralanor.features.hud.arraylist.ArrayListEntry;
import dralanor.features.hud.arraylist.ArrayListSorting;
import dralanor.features.hud.arraylist.ArrayListStyle;
import dralanor.history.internal.EnumSetting;
import dralanor.history.internal.NumberSetting;
import dralanor.render.Render2D;
import dralanor.render.group_d.Easings;
import dralanor.render.group_w.CustomGuiState;
import dralanor.render.group_w.GuiElement;
import dralanor.theme.AlphaLevels;
import dralanor.theme.Fonts;
import dralanor.theme.Palette;
import dralanor.theme.ThemeManager;

public class ArrayListModule extends Module {
    private static final float ROW_HEIGHT = 16f;
    private static final float PADDING_X = 5f;
    private static final float BAR_WIDTH = 2f;
    private static final float PILL_GAP = 2f;
    private static final float ANIMATION_MS = 250f;

    public final EnumSetting<ArrayListSorting> sorting = new EnumSetting<>("Sorting", ArrayListSorting.WIDTH_DESC);
    public final EnumSetting<ArrayListStyle> style = new EnumSetting<>("Style", ArrayListStyle.ACCENT_BAR);
    public final NumberSetting positionX = new NumberSetting("Position X", 100, 0, 100, 0.1);
    public final NumberSetting positionY = new NumberSetting("Position Y", 0, 0, 100, 0.1);
    public final NumberSetting scale = new NumberSetting("Scale", 1, 0.5, 2, 0.05);

    private final Map<Module, ArrayListEntry> entryMap = new HashMap<>();
    /**
     * The shown rows in order: the enabled modules, plus disabled ones until they have slid out.
     */
    @Getter private final List<ArrayListEntry> entries = new ArrayList<>();

    private final GuiElement element = new GuiElement("ArrayList", positionX, positionY, scale) {
        @Override
        protected float getContentWidth(Render2D d) {
            float width = 0f;
            for (ArrayListEntry entry : entries) width = Math.max(width, rowWidth(d, entry));
            return width;
        }

        @Override
        protected float getContentHeight(Render2D d) {
            float height = 0f;
            for (ArrayListEntry entry : entries) height += entry.height;
            return height;
        }

        @Override
        protected boolean shouldRender(boolean interacting) {
            return !entries.isEmpty();
        }

        @Override
        protected void drawContent(Render2D d, float width, float height, float frameDelta) {
            Palette palette = ThemeManager.getPalette();
            // Rows hug the screen edge the list is closer to.
            boolean right = positionX.getValue() > 50.0;
            float y = 0f;
            for (ArrayListEntry entry : entries) {
                float appear = entry.animation.getValue();
                float rowWidth = rowWidth(d, entry);
                float slide = entry.slideAnimation.getValue();
                float x = right ? width - rowWidth + slide : -slide;
                float rowHeight = ROW_HEIGHT - (style.is(ArrayListStyle.PILLS) ? PILL_GAP : 0f);
                d.pushAlpha(appear);
                switch (style.getValue()) {
                    case ACCENT_BAR -> {
                        d.roundedRect(x, y, rowWidth, rowHeight, 0f, AlphaLevels.surfaceForLevel(2, palette));
                        d.roundedRect(right ? x + rowWidth - BAR_WIDTH : x, y, BAR_WIDTH, rowHeight, 0f, palette.primary());
                        d.drawTextVCentered(Fonts.LABEL_MEDIUM, entry.label, x + (right ? PADDING_X : PADDING_X + BAR_WIDTH), y + rowHeight / 2f, palette.onSurface());
                    }
                    case PILLS -> {
                        d.roundedRect(x, y, rowWidth, rowHeight, rowHeight / 2f, AlphaLevels.surfaceForLevel(2, palette));
                        d.drawTextVCentered(Fonts.LABEL_MEDIUM, entry.label, x + PADDING_X, y + rowHeight / 2f, palette.onSurface());
                    }
                    case TEXT -> d.drawTextVCentered(Fonts.LABEL_MEDIUM, entry.label, x + PADDING_X, y + rowHeight / 2f, palette.primary());
                }
                d.popAlpha();
                y += entry.height;
            }
        }
    };

    public ArrayListModule() {
        super("ArrayList", "Lists the enabled modules", ModuleCategory.HUD);
    }

    public boolean shouldRender() {
        return isEnabled();
    }

    public void render(Render2D render, float screenWidth, float screenHeight) {
        update(render, CustomGuiState.getFrameDelta());
        element.render(render, screenWidth, screenHeight, mc.currentScreen instanceof GuiChat);
    }

    @Override
    protected void onDisable() {
        element.remove();
    }

    /**
     * Brings the rows in line with the modules: enabled ones slide in, disabled ones slide out and
     * are dropped once gone, and the rest are sorted.
     */
    private void update(Render2D render, float frameDelta) {
        for (Module module : OnyxClient.moduleManager.getModules()) {
            ArrayListEntry entry = entryMap.get(module);
            if (entry == null) {
                if (!module.isEnabled()) continue;
                entry = new ArrayListEntry(textWidth(render, module.getName()) + PADDING_X * 2f + BAR_WIDTH);
                entry.label = module.getName();
                entryMap.put(module, entry);
            }
            entry.active = module.isEnabled();
            float hidden = textWidth(render, entry.label) + PADDING_X * 2f + BAR_WIDTH;
            entry.animation.animateTo(entry.active ? 1f : 0f, ANIMATION_MS, entry.active ? Easings.EASE_OUT_DEFAULT : Easings.EASE_IN);
            entry.slideAnimation.animateTo(entry.active ? 0f : hidden, ANIMATION_MS, entry.active ? Easings.EASE_OUT_DEFAULT : Easings.EASE_IN);
            entry.animation.update(frameDelta);
            entry.slideAnimation.update(frameDelta);
            entry.height = ROW_HEIGHT * entry.animation.getValue();
            if (!entry.active && entry.animation.isFinished()) entryMap.remove(module);
        }

        entries.clear();
        entries.addAll(entryMap.values());
        Comparator<ArrayListEntry> byLabel = Comparator.comparing(entry -> entry.label, String.CASE_INSENSITIVE_ORDER);
        entries.sort(switch (sorting.getValue()) {
            case WIDTH_DESC -> Comparator.<ArrayListEntry>comparingDouble(entry -> -textWidth(render, entry.label)).thenComparing(byLabel);
            case WIDTH_ASC -> Comparator.<ArrayListEntry>comparingDouble(entry -> textWidth(render, entry.label)).thenComparing(byLabel);
            case ALPHABETICAL -> byLabel;
        });
        for (int i = 0; i < entries.size(); i++) entries.get(i).index = i;
    }

    private float rowWidth(Render2D render, ArrayListEntry entry) {
        return textWidth(render, entry.label) + PADDING_X * 2f + (style.is(ArrayListStyle.ACCENT_BAR) ? BAR_WIDTH : 0f);
    }

    private static float textWidth(Render2D render, String text) {
        return render.getTextWidth(Fonts.LABEL_MEDIUM, text);
    }
}
