package dralanor.features.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dralanor.core.OnyxClient;
import dralanor.render.GlowScissor;
import dralanor.render.Render2D;
import dralanor.render.group_e.FontStyle;

class ParticlesTest {
    private static Minecraft mc;

    // One game per class: the client binds to the first game it sees. Its world has a stone floor.
    @BeforeAll
    static void start(@TempDir File dir) {
        mc = new Minecraft(dir);
        mc.startGame();
        WorldClient world = new WorldClient();
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) world.setBlockState(new BlockPos(x, -1, z), Blocks.stone.getDefaultState());
        }
        mc.loadWorld(world);
    }

    // Each test's entities leave with it; the player stays.
    @AfterEach
    void removeEntities() {
        mc.theWorld.loadedEntityList.removeIf(entity -> entity != mc.thePlayer);
    }

    /** What a module hands its painter: "rect x y width height" for each rectangle, "text ..." for each text. */
    private static List<String> drawn(Consumer<Render2D> draw) {
        List<String> calls = new ArrayList<>();
        draw.accept(new Render2D() {
            @Override
            public void roundedRect(float x, float y, float width, float height, float radius, int color) {
                calls.add("rect " + x + " " + y + " " + width + " " + height);
            }

            @Override
            public void drawTextVCentered(FontStyle style, String text, float x, float centerY, int color) {
                calls.add("text " + text);
            }
        });
        return calls;
    }

    private static float glowBound(String name) throws ReflectiveOperationException {
        Field field = GlowScissor.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(null);
    }

    @Test
    void aHitThrowsAParticleThatFallsBouncesOnTheFloorAndIsGoneAfterItsDuration() throws InterruptedException {
        EntityLivingBase target = new EntityLivingBase(mc.theWorld) {
        };
        target.setPosition(2.0, 0.0, 0.0);
        mc.theWorld.spawnEntityInWorld(target);
        mc.runTick();

        Particles particles = OnyxClient.moduleManager.particles;
        particles.physicsSpeed.setValue(20);
        // 2 s of progress pass in 0.4 s.
        particles.duration.setValue(0.2);
        particles.setEnabled(true);
        mc.playerController.attackEntity(mc.thePlayer, target);

        // The particle's height each frame (about 80 of them, one every 5 ms, so it stays over the floor):
        // the middle of its first quad, drawn relative to the player.
        List<Double> heights = new ArrayList<>();
        long start = System.currentTimeMillis();
        boolean gone = false;
        while (!gone && System.currentTimeMillis() - start < 3000) {
            mc.renderFrame(1.0F);
            List<Vec3> quads = Tessellator.getInstance().getWorldRenderer().vertices;
            if (!quads.isEmpty()) heights.add(quads.subList(0, 4).stream().mapToDouble(v -> v.yCoord).average().orElseThrow() + mc.thePlayer.posY);
            else gone = !heights.isEmpty();
            Thread.sleep(5);
        }
        long lived = System.currentTimeMillis() - start;

        assertFalse(heights.isEmpty());
        int landed = 0;
        while (landed < heights.size() && heights.get(landed) > 0.3) landed++;
        assertTrue(landed < heights.size(), "falls from the middle of the entity (0.9) to the floor: " + heights);
        assertTrue(heights.stream().allMatch(h -> h >= 0.0), "never sinks into the floor");
        double floor = heights.get(landed);
        assertTrue(heights.subList(landed, heights.size()).stream().anyMatch(h -> h > floor + 0.05), "bounces");
        assertTrue(gone && lived >= 400 && lived < 1500, "gone after its 0.4 s: " + lived);
        particles.setEnabled(false);
    }

    @Test
    void crosshairArmsFollowTheLengthAndGap() {
        Crosshair crosshair = OnyxClient.moduleManager.crosshair;
        crosshair.setEnabled(true);
        crosshair.length.setValue(6);
        crosshair.gap.setValue(3);
        // On a 200 x 100 screen, 3 from the centre (100, 50) and 6 long: up, down, left, right.
        assertEquals(List.of("rect 99.5 41.0 1.0 6.0", "rect 99.5 53.0 1.0 6.0", "rect 91.0 49.5 6.0 1.0", "rect 103.0 49.5 6.0 1.0"),
                drawn(render -> crosshair.render(render, 200, 100)));
        crosshair.setEnabled(false);
    }

    @Test
    void tntTimerShowsTheFuseOfTntInFrontAndNoneBehind() {
        TNTTimer tntTimer = OnyxClient.moduleManager.tntTimer;
        tntTimer.setEnabled(true);
        // The player looks along +z.
        EntityTNTPrimed front = new EntityTNTPrimed(mc.theWorld);
        front.setPosition(1.0, 0.0, 6.0);
        front.fuse = 41;
        EntityTNTPrimed behind = new EntityTNTPrimed(mc.theWorld);
        behind.setPosition(0.0, 0.0, -6.0);
        behind.fuse = 61;
        mc.theWorld.spawnEntityInWorld(front);
        mc.theWorld.spawnEntityInWorld(behind);

        // 41 ticks less the frame's one are 2 s.
        List<String> drawn = drawn(render -> tntTimer.render(render, 200, 100, 1.0F));
        assertEquals(List.of("text 2.0s"), drawn.stream().filter(call -> call.startsWith("text ")).toList());
        tntTimer.setEnabled(false);
    }

    @Test
    void bedEspMarksBedsInRangeWithTheirDistanceAndNoneOutOfRange() {
        BedESP bedESP = OnyxClient.moduleManager.bedESP;
        bedESP.range.setValue(16);
        // Each bed is two blocks; two in front of the player within 16 blocks, one 20 blocks away.
        List<BlockPos> beds = List.of(new BlockPos(0, 0, 5), new BlockPos(0, 0, 6), new BlockPos(-6, 0, 8), new BlockPos(-5, 0, 8),
                new BlockPos(0, 0, 20), new BlockPos(0, 0, 21));
        beds.forEach(pos -> mc.theWorld.setBlockState(pos, Blocks.bed.getDefaultState()));
        bedESP.setEnabled(true);
        mc.runTick();

        // To the middle of each bed's top: about 10.2 and 5.6 blocks.
        List<String> drawn = drawn(render -> bedESP.render(render, 200, 100));
        assertEquals(List.of("text 10m", "text 6m"), drawn.stream().filter(call -> call.startsWith("text ")).toList());
        bedESP.setEnabled(false);
        beds.forEach(pos -> mc.theWorld.setBlockState(pos, Blocks.air.getDefaultState()));
    }

    @Test
    void chinaHatSizeFollowsItsRadiusAndHeight() {
        ChinaHat chinaHat = OnyxClient.moduleManager.chinaHat;
        chinaHat.setEnabled(true);
        // Drawn in the third person views only.
        mc.gameSettings.thirdPersonView = 1;
        // The outline, drawn last: the rim and a line up to the tip, relative to the player, on the head 2 blocks up.
        List<Vec3> outline = Tessellator.getInstance().getWorldRenderer().vertices;
        for (double[] size : new double[][]{{1.0, 0.5}, {0.5, 1.0}}) {
            chinaHat.radius.setValue(size[0]);
            chinaHat.height.setValue(size[1]);
            mc.renderFrame(1.0F);
            assertEquals(size[0], outline.stream().mapToDouble(v -> Math.hypot(v.xCoord, v.zCoord)).max().orElseThrow(), 0.02);
            assertEquals(2.0 + size[1], outline.stream().mapToDouble(v -> v.yCoord).max().orElseThrow(), 0.02);
        }
        mc.gameSettings.thirdPersonView = 0;
        chinaHat.setEnabled(false);
    }

    @Test
    void targetEspSitsOnTheEntityHitAndFadesOnceItDies() throws InterruptedException {
        TargetESP targetESP = OnyxClient.moduleManager.targetESP;
        targetESP.setEnabled(true);
        EntityLivingBase target = new EntityLivingBase(mc.theWorld) {
        };
        target.setPosition(1.0, 0.0, 4.0);
        EntityLivingBase other = new EntityLivingBase(mc.theWorld) {
        };
        other.setPosition(-3.0, 0.0, 4.0);
        mc.theWorld.spawnEntityInWorld(target);
        mc.theWorld.spawnEntityInWorld(other);
        mc.playerController.attackEntity(mc.thePlayer, target);

        // The glows, drawn last in pairs of quads around the crystals, relative to the player: around the target's middle.
        List<Vec3> glows = Tessellator.getInstance().getWorldRenderer().vertices;
        mc.renderFrame(1.0F);
        Vec3 middle = new Vec3(glows.stream().mapToDouble(v -> v.xCoord).average().orElseThrow(),
                glows.stream().mapToDouble(v -> v.yCoord).average().orElseThrow(), glows.stream().mapToDouble(v -> v.zCoord).average().orElseThrow());
        assertTrue(middle.distanceToSqr(new Vec3(1.0, 0.9, 4.0)) < 1.0E-4, middle::toString);

        // Once it has appeared (300 ms) and the hit's strike is over, the first glow's diagonal; it shrinks as the
        // effect fades out over 300 ms after the death, and then nothing is drawn.
        Thread.sleep(500);
        mc.renderFrame(1.0F);
        double full = glows.get(0).distanceToSqr(glows.get(2));
        target.setHealth(0.0F);
        Thread.sleep(100);
        mc.renderFrame(1.0F);
        assertTrue(glows.get(0).distanceToSqr(glows.get(2)) < full);
        Thread.sleep(250);
        glows.clear();
        mc.renderFrame(1.0F);
        assertTrue(glows.isEmpty());
        targetESP.setEnabled(false);
    }

    @Test
    void glowEspBoundsFollowTheEntityOnScreenAndAreNoneWithoutOne() throws ReflectiveOperationException {
        GlowESP glowESP = OnyxClient.moduleManager.glowESP;
        glowESP.setEnabled(true);
        EntityLivingBase entity = new EntityLivingBase(mc.theWorld) {
        };
        entity.setPosition(1.0, 0.0, 4.0);
        mc.theWorld.spawnEntityInWorld(entity);
        mc.renderFrame(1.0F);
        float left = glowBound("minX");
        float right = glowBound("maxX");

        // The stand-in's camera matrices are the identity: a block to the side is half the 854 pixel window.
        entity.setPosition(2.0, 0.0, 4.0);
        mc.renderFrame(1.0F);
        assertEquals(left + 427.0F, glowBound("minX"), 0.01F);
        assertEquals(right + 427.0F, glowBound("maxX"), 0.01F);

        // Only the player is left, and the camera's own entity does not glow.
        entity.isDead = true;
        mc.runTick();
        mc.renderFrame(1.0F);
        assertFalse(GlowScissor.hasBounds());
        glowESP.setEnabled(false);
    }
}
