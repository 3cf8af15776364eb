package dralanor.features.render;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dralanor.core.OnyxClient;

class ParticlesTest {
    @Test
    void aHitThrowsAParticleThatFallsBouncesOnTheFloorAndIsGoneAfterItsDuration(@TempDir File dir) throws InterruptedException {
        Minecraft mc = new Minecraft(dir);
        mc.startGame();
        WorldClient world = new WorldClient();
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) world.setBlockState(new BlockPos(x, -1, z), Blocks.stone.getDefaultState());
        }
        mc.loadWorld(world);
        EntityLivingBase target = new EntityLivingBase(world) {
        };
        target.setPosition(2.0, 0.0, 0.0);
        world.spawnEntityInWorld(target);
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
    }
}
