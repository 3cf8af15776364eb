package dralanor.features.hud.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import dralanor.features.hud.TargetInfo;
import dralanor.render.group_e.GlyphFont;
import dralanor.theme.Fonts;

class TargetHudPlaceholdersTest {
    @Test
    void pointsModeShowsRawHealthAndUnknownOrUnsetTokensStayAsWritten() {
        TargetInfo steve = new TargetInfo("Steve", 17.0F, 20.0F, 4.5F, "Even");
        assertEquals("Steve: 17.0/20.0 (8.5) {dist} 5m",
                TargetHudPlaceholders.format("{NAME}: {health}/{Max} ({hearts}) {dist} {distance}m", steve, HealthDisplayMode.NUMBER));

        TargetInfo unnamed = new TargetInfo(null, 17.0F, 20.0F, 4.5F, null);
        assertEquals("{name} {status} 8.5 {health",
                TargetHudPlaceholders.format("{name} {status} {health} {health", unnamed, HealthDisplayMode.ICON));
    }

    @Test
    void charsTheHudFontCannotDrawBecomeQuestionMarks() {
        GlyphFont font = Fonts.LABEL_MEDIUM.resolveFont();
        String drawable = "Steve 8.5";
        assertSame(drawable, TargetHudPlaceholders.sanitize(font, drawable));
        assertEquals("St?ve ?", TargetHudPlaceholders.sanitize(font, "St\uFFFFve \uFFFF"));
    }
}
