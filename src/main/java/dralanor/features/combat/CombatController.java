package dralanor.features.combat;

import java.util.List;

import dralanor.configuration.internal.PacketEvent;
import dralanor.core.MinecraftAccess;
import dralanor.utilities.Timer;

public class CombatController implements MinecraftAccess {
  private static final long ATTACK_DELAY_MS = 329L;
  private static final int RESET_DELAY_TICKS = 2;
  private final List<net.minecraft.network.Packet> packets = new java.util.concurrent.CopyOnWriteArrayList<>();
  private final Timer timer;
  private boolean sending;
  private boolean queuing;
  private boolean flushPending;
  private net.minecraft.entity.EntityLivingBase target;
  private boolean usingItem;
  private boolean swinging;
  private boolean blocking;
  private boolean attacked;
  private boolean placed;
  private boolean digging;
  private boolean resetPending;
  private boolean active;
  private int state;
  private volatile int delayTicks;
  private volatile boolean playerPacketSent = true;

  public CombatController() {
    this.timer = new Timer(System.currentTimeMillis());
  }

  // Advances the block/flush state machine once the attack step has run.
  public void tick() {
    if (!this.active) {
      return;
    }
    switch (this.state) {
      case 7:
        sendBlockPlacement();
        this.state = 10;
        return;
      case 8:
        sendBlockPlacement();
        flushPackets();
        armFlush();
        this.state = 9;
        return;
      case 11:
        flushPackets();
        armFlush();
        this.state = 0;
        break;
      default:
        break;
    }
  }

  public void onPacket(PacketEvent event) {
    if (this.sending) {
      return;
    }
    if (event.isCancelled()) {
      return;
    }
    net.minecraft.network.Packet packet = event.getPacket();
    if (!mc.isCallingFromMinecraftThread()) {
      return;
    }
    trackPacket(packet);
    if (!this.queuing) {
      return;
    }
    this.packets.add(packet);
    event.cancel();
  }

  public void onUpdate(boolean reset) {
    if (reset) {
      this.delayTicks = 0;
    }
    if (this.flushPending) {
      flushPackets();
      this.queuing = false;
      this.flushPending = false;
    }
    if (mc.thePlayer == null) {
      reset();
      return;
    }
    if (!isHoldingSword()) {
      stopItemUse();
      this.active = false;
      this.blocking = false;
      this.target = null;
      return;
    }
    if (this.resetPending) {
      resetFlags();
    }
    if ((!this.active) || (!isItemInUse()) || (releaseItemUse())) {
      if (this.delayTicks <= 0) stopItemUse();
      this.active = false;
      this.blocking = false;
      this.target = null;
    }
  }

  public boolean tryAttack(net.minecraft.entity.EntityLivingBase target, Runnable attackRunnable) {
    if (this.resetPending) {
      resetFlags();
      onUpdate(true);
      return true;
    }
    if ((this.usingItem) && (!mc.thePlayer.isUsingItem())) {
      this.usingItem = false;
    }
    if (this.delayTicks > 0) {
      this.delayTicks -= 1;
      if (this.delayTicks > 0) {
        onUpdate(false);
        return false;
      }
    }
    this.target = target;
    if (!this.active) {
      this.blocking = ((!this.usingItem) && (mc.thePlayer.isUsingItem()));
      this.state = (this.blocking ? 0 : 1);
      this.active = true;
      startItemUse();
    }
    if ((this.state == 0) || (this.state == 3) || (this.state == 5)) {
      armFlush();
      if (this.state == 0) {
        if (releaseItemUse()) this.state = 3;
      } else if (this.state == 3) {
        this.state = 6;
      } else {
        this.state = 1;
      }
    } else if ((this.state == 1) || (this.state == 6)) {
      this.state = 2;
    }
    if (this.state == 10) {
      this.state = 11;
    } else if (this.state == 9) {
      this.state = 0;
    } else {
      boolean timeExpired = this.timer.elapsed() >= ATTACK_DELAY_MS;
      if ((this.state == 2) || (this.state == 5) || (this.state == 6) || (timeExpired)) {
        boolean idle = runWhenClear(attackRunnable);
        if ((this.state != 5) && (this.state != 6) && ((idle) || (timeExpired))) {
          this.state = 7;
        }
      }
    }
    return true;
  }

  public void resetDelay() {
    this.delayTicks = RESET_DELAY_TICKS;
  }

  public void reset() {
    this.packets.clear();
    this.queuing = false;
    this.flushPending = false;
    this.sending = false;
    this.active = false;
    this.blocking = false;
    this.state = 0;
    this.delayTicks = 0;
    this.target = null;
    this.usingItem = false;
    this.playerPacketSent = true;
    this.resetPending = false;
    resetFlags();
    this.timer.reset();
  }

  public void latchPlayerPacket() {
    this.resetPending = (!(this.playerPacketSent));
    this.playerPacketSent = false;
  }

  public boolean isEngaged() {
    return (this.active) || (this.usingItem);
  }

  public boolean isBlocking() {
    return ((this.active) || (this.usingItem)) && (this.blocking);
  }

  public boolean canAttack() {
    if (mc.thePlayer == null) {
      return false;
    }
    return (!isItemInUse()) && (!this.swinging) && (!this.digging) && (!this.placed);
  }

  // Records which actions were sent since the last movement packet.
  private void trackPacket(net.minecraft.network.Packet<?> packet) {
    if ((packet instanceof net.minecraft.network.play.client.C02PacketUseEntity)) {
      net.minecraft.network.play.client.C02PacketUseEntity useEntity = (net.minecraft.network.play.client.C02PacketUseEntity)packet;
      this.attacked = true;
      if ((useEntity.getAction() != net.minecraft.network.play.client.C02PacketUseEntity.Action.ATTACK) || (useEntity.getHitVec() != null)) {
        this.placed = true;
      }
    }
    if ((packet instanceof net.minecraft.network.play.client.C07PacketPlayerDigging)) {
      this.digging = true;
    }
    if ((packet instanceof net.minecraft.network.play.client.C08PacketPlayerBlockPlacement)) {
      this.placed = true;
    }
    if (((packet instanceof net.minecraft.network.play.client.C09PacketHeldItemChange)) && (mc.thePlayer != null)) {
      int newSlot = ((net.minecraft.network.play.client.C09PacketHeldItemChange)packet).getSlotId();
      if (newSlot != mc.thePlayer.inventory.currentItem) {
        this.digging = true;
      }
    }
    if ((packet instanceof net.minecraft.network.play.client.C0APacketAnimation)) {
      this.swinging = true;
    }
    if ((packet instanceof net.minecraft.network.play.client.C03PacketPlayer)) {
      this.playerPacketSent = true;
      this.attacked = false;
      this.placed = false;
      this.digging = false;
      this.swinging = false;
    }
  }

  private boolean runWhenClear(Runnable runnable) {
    if ((!isItemInUse()) && (!this.swinging) && (!this.digging) && (!this.placed)) {
      runnable.run();
      return true;
    }
    return false;
  }

  private boolean releaseItemUse() {
    if (!isItemInUse()) {
      return true;
    }
    if ((!isHoldingSword()) || (this.placed) || (this.digging) || (this.attacked)) {
      return false;
    }
    sendPacket(new net.minecraft.network.play.client.C07PacketPlayerDigging(net.minecraft.network.play.client.C07PacketPlayerDigging.Action.RELEASE_USE_ITEM, net.minecraft.util.BlockPos.ORIGIN, net.minecraft.util.EnumFacing.DOWN));
    this.blocking = false;
    return true;
  }

  private void startItemUse() {
    net.minecraft.item.ItemStack stack = mc.thePlayer.getHeldItem();
    if (stack == null) {
      return;
    }
    mc.thePlayer.setItemInUse(stack, stack.getMaxItemUseDuration());
    this.usingItem = true;
  }

  private void stopItemUse() {
    if (!this.usingItem) {
      return;
    }
    this.usingItem = false;
    if (mc.thePlayer != null) {
      mc.thePlayer.stopUsingItem();
    }
  }

  private void armFlush() {
    this.queuing = true;
    this.flushPending = true;
  }

  private boolean isItemInUse() {
    if (this.active) {
      return this.blocking;
    }
    return mc.thePlayer.isUsingItem();
  }

  private void resetFlags() {
    this.attacked = false;
    this.placed = false;
    this.digging = false;
    this.swinging = false;
  }

  private void flushPackets() {
    this.timer.reset();
    resetFlags();
    if (this.packets.isEmpty()) {
      return;
    }
    List<net.minecraft.network.Packet> copy = new java.util.ArrayList<>(this.packets);
    this.packets.clear();
    if (mc.getNetHandler() == null) {
      return;
    }
    this.sending = true;
    try {
      mc.getNetHandler().getNetworkManager().sendGrouped(copy);
    } finally {
      this.sending = false;
    }
  }

  private void sendBlockPlacement() {
    if (isItemInUse()) {
      return;
    }
    if (!isHoldingSword()) {
      return;
    }
    net.minecraft.item.ItemStack stack = mc.thePlayer.getHeldItem();
    sendPacket(new net.minecraft.network.play.client.C08PacketPlayerBlockPlacement(stack));
    startItemUse();
    this.blocking = true;
  }

  private void sendPacket(net.minecraft.network.Packet<?> packet) {
    if (mc.getNetHandler() == null) {
      return;
    }
    mc.getNetHandler().addToSendQueue(packet);
  }

  public static boolean isHoldingSword() {
    if (mc.thePlayer == null) {
      return false;
    }
    net.minecraft.item.ItemStack stack = mc.thePlayer.getHeldItem();
    if (stack == null) {
      return false;
    }
    return stack.getItem() instanceof net.minecraft.item.ItemSword;
  }
}
