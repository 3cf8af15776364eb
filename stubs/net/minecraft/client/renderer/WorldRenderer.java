// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.Vec3;

/** A vertex buffer. The positions of the batch last begun stay readable until the next begin, so a test can see what was drawn. */
public class WorldRenderer {
    public final List<Vec3> vertices = new ArrayList<>();
    private double x;
    private double y;
    private double z;

    public void begin(int mode, VertexFormat format) {
        vertices.clear();
    }

    public WorldRenderer pos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public WorldRenderer tex(double u, double v) {
        return this;
    }

    public WorldRenderer color(int red, int green, int blue, int alpha) {
        return this;
    }

    public void endVertex() {
        vertices.add(new Vec3(x, y, z));
    }
}
