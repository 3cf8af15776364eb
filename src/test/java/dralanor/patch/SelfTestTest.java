/*
 * Starts a game with the onyx.selftest property set to world and, from what it prints to standard
 * output over 1000 ticks, checks the self-test's inventory report.
 */
package dralanor.patch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelfTestTest {
    @TempDir
    File dir;

    @Test
    void scheduleReportsTheSwordInSlotOneAndTheJunkDropped() {
        // Read when SelfTest loads, on the first tick; each test class runs in a JVM of its own.
        System.setProperty("onyx.selftest", "world");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            Minecraft mc = new Minecraft(dir);
            mc.startGame();
            mc.run(1000);
        } finally {
            // Restoring System.out in finally keeps later output visible even if the game throws.
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("[selftest] inventory: sword moved to slot 1=true, junk dropped=true"), printed::toString);
    }
}
