// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.block.material.Material;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

import dralanor.configuration.internal.SafeWalkEvent;
import dralanor.core.OnyxClient;
import dralanor.events.RotationManager;

public abstract class Entity {
    public World worldObj;
    public double posX;
    public double posY;
    public double posZ;
    public float rotationYaw;
    public float rotationPitch;
    public boolean onGround;
    public int ticksExisted;
    private boolean sprinting;

    public Entity(World world) {
        this.worldObj = world;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public double prevPosX;
    public double prevPosY;
    public double prevPosZ;
    /** The position at the start of the tick, set by the world before the entity updates. */
    public double lastTickPosX;
    public double lastTickPosY;
    public double lastTickPosZ;
    public double motionX;
    public double motionY;
    public double motionZ;
    public float prevRotationYaw;
    public float prevRotationPitch;
    public float stepHeight;
    public float fallDistance;
    public boolean isCollidedHorizontally;
    public boolean isCollidedVertically;
    public float width = 0.6F;
    public float height = 1.8F;
    private AxisAlignedBB boundingBox = new AxisAlignedBB(-0.3, 0.0, -0.3, 0.3, 1.8, 0.3);

    public AxisAlignedBB getEntityBoundingBox() {
        return boundingBox;
    }

    public void setEntityBoundingBox(AxisAlignedBB boundingBox) {
        this.boundingBox = boundingBox;
    }

    /** Moves the entity and its box; the position is the bottom centre of the box. */
    public void setPosition(double x, double y, double z) {
        posX = x;
        posY = y;
        posZ = z;
        float halfWidth = width / 2.0F;
        setEntityBoundingBox(new AxisAlignedBB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + height, z + halfWidth));
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    public Vec3 getPositionEyes(float partialTicks) {
        return new Vec3(prevPosX + (posX - prevPosX) * partialTicks, prevPosY + (posY - prevPosY) * partialTicks + getEyeHeight(), prevPosZ + (posZ - prevPosZ) * partialTicks);
    }

    public float getCollisionBorderSize() {
        return 0.1F;
    }

    public boolean isSneaking() {
        return false;
    }

    public void onUpdate() {
        prevPosX = posX;
        prevPosY = posY;
        prevPosZ = posZ;
        prevRotationYaw = rotationYaw;
        prevRotationPitch = rotationPitch;
        ticksExisted++;
    }

    /** Adds input acceleration along the entity's yaw. */
    public void moveFlying(float strafe, float forward, float friction) {
        float f = strafe * strafe + forward * forward;
        if (f >= 1.0E-4F) {
            f = Math.max(1.0F, (float) Math.sqrt(f));
            f = friction / f;
            strafe *= f;
            forward *= f;
            // Patched: while the client fixes movement to its rotation, the player moves along that rotation.
            float yaw = this instanceof EntityPlayerSP && RotationManager.isFixingRotation() ? RotationManager.getTargetYaw() : rotationYaw;
            float sin = MathHelper.sin(yaw * (float) Math.PI / 180.0F);
            float cos = MathHelper.cos(yaw * (float) Math.PI / 180.0F);
            motionX += strafe * cos - forward * sin;
            motionZ += forward * cos + strafe * sin;
        }
    }

    /** Moves by the given amount, stopped by block boxes; a sneaking entity on the ground does not walk off edges. */
    public void moveEntity(double x, double y, double z) {
        // Patched: the local player also keeps to edges while the client asks for safe walking.
        boolean keepToEdges = onGround && (isSneaking() || this instanceof EntityPlayerSP && OnyxClient.EVENT_BUS.post(new SafeWalkEvent()).isSafe());
        if (keepToEdges) {
            final double step = 0.05;
            while (x != 0.0 && isFree(boundingBox.offset(x, -1.0, 0.0))) {
                x = x < step && x >= -step ? 0.0 : x > 0.0 ? x - step : x + step;
            }
            while (z != 0.0 && isFree(boundingBox.offset(0.0, -1.0, z))) {
                z = z < step && z >= -step ? 0.0 : z > 0.0 ? z - step : z + step;
            }
            while (x != 0.0 && z != 0.0 && isFree(boundingBox.offset(x, -1.0, z))) {
                x = x < step && x >= -step ? 0.0 : x > 0.0 ? x - step : x + step;
                z = z < step && z >= -step ? 0.0 : z > 0.0 ? z - step : z + step;
            }
        }
        double wantedX = x;
        double wantedY = y;
        double wantedZ = z;
        List<AxisAlignedBB> boxes = worldObj.getCollidingBoundingBoxes(this, boundingBox.addCoord(x, y, z));
        AxisAlignedBB box = boundingBox;
        for (AxisAlignedBB other : boxes) y = other.calculateYOffset(box, y);
        box = box.offset(0.0, y, 0.0);
        for (AxisAlignedBB other : boxes) x = other.calculateXOffset(box, x);
        box = box.offset(x, 0.0, 0.0);
        for (AxisAlignedBB other : boxes) z = other.calculateZOffset(box, z);
        box = box.offset(0.0, 0.0, z);
        setEntityBoundingBox(box);
        posX = (box.minX + box.maxX) / 2.0;
        posY = box.minY;
        posZ = (box.minZ + box.maxZ) / 2.0;

        isCollidedHorizontally = wantedX != x || wantedZ != z;
        isCollidedVertically = wantedY != y;
        onGround = isCollidedVertically && wantedY < 0.0;
        if (onGround) fallDistance = 0.0F;
        else if (y < 0.0) fallDistance -= (float) y;
        if (wantedX != x) motionX = 0.0;
        if (wantedY != y) motionY = 0.0;
        if (wantedZ != z) motionZ = 0.0;
    }

    private boolean isFree(AxisAlignedBB box) {
        return worldObj.getCollidingBoundingBoxes(this, box).isEmpty();
    }

    private static int nextEntityID;
    private final int entityId = nextEntityID++;

    public int getEntityId() {
        return entityId;
    }

    protected UUID entityUniqueID = UUID.randomUUID();

    public UUID getUniqueID() {
        return entityUniqueID;
    }

    public boolean isDead;
    private String customNameTag = "";

    /** The custom name when one is set, else the entity type's name. */
    public String getName() {
        return customNameTag.isEmpty() ? getClass().getSimpleName() : customNameTag;
    }

    public void setCustomNameTag(String name) {
        customNameTag = name;
    }

    /** The entity this one rides, or null. */
    public Entity ridingEntity;
    /** Breath left, 300 when full; the stand-in's entities never lose it. */
    public int getAir() {
        return 300;
    }

    /** Whether the block at eye height is of the material. */
    public boolean isInsideOfMaterial(Material material) {
        return worldObj.getBlockState(new BlockPos(posX, posY + getEyeHeight(), posZ)).getBlock().getMaterial() == material;
    }
}
