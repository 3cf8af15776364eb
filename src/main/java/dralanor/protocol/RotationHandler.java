/*
 * Keeps a priority queue of rotation requests and, once per tick, turns the chosen request into
 * the angles the player's rotation should use. request() submits an entry whose expiry starts as a
 * duration in ticks. onPreTick polls the queue, resolves the request against the current angles,
 * records its target entity, then advances the queue's tick. Other code reads activeAngles, target
 * or getCurrentAngles() between ticks. All of this state lives in the single INSTANCE.
 */
package dralanor.protocol;

import lombok.Getter;

import meteordevelopment.orbit.EventHandler;

import net.minecraft.entity.Entity;

import dralanor.configuration.internal.PreTickEvent;
import dralanor.core.MinecraftAccess;
import dralanor.protocol.group_m.Angles;
import dralanor.utilities.PlayerUtils;
import dralanor.utilities.RequestQueue;
import dralanor.utilities.RotationRequester;

/**
 * Serves rotation requests: at the start of each tick the highest-priority request still valid
 * gives the angles the player reports, through its smoothers.
 */
public class RotationHandler implements MinecraftAccess {
    /**
     * The constructor is private, so every requester shares this one queue and its served angles.
     */
    public static final RotationHandler INSTANCE = new RotationHandler();

    private final RequestQueue<RotationRequest> requestQueue = new RequestQueue<>();

    /**
     * The angles of the request being served, null when none is.
     */
    @Getter private Angles activeAngles;

    /**
     * The entity the request being served aims at, null when it has none.
     */
    @Getter private Entity target;

    private RotationHandler() {
    }

    /**
     * The request is served from the next tick on, for its duration in ticks.
     */
    public void request(RotationRequester requester, RotationRequest rotationRequest, int priority) {
        // The duration is stored as the entry's expiry, which the queue then turns into an
        // absolute tick.
        requestQueue.submit(new Request<>(requester, rotationRequest, priority, rotationRequest.getDuration()));
    }

    /**
     * The served angles, else the player's own; null without a player.
     */
    public Angles getCurrentAngles() {
        // Served angles win over the player's own, so during a served tick callers see the
        // requested rotation rather than the view.
        if (activeAngles != null) return activeAngles;
        return mc.thePlayer == null ? null : PlayerUtils.getAngles(mc.thePlayer);
    }

    @EventHandler(priority = 1000)
    private void onPreTick(PreTickEvent event) {
        RotationRequest rotationRequest = requestQueue.poll();
        // getCurrentAngles() is called before activeAngles is reassigned, so a new request
        // resolves from last tick's served angles when there were any. With no request or no
        // player, serving stops and activeAngles becomes null.
        activeAngles = rotationRequest == null || mc.thePlayer == null ? null : rotationRequest.resolve(getCurrentAngles(), false).normalize();
        // target is tied to activeAngles: it is cleared whenever nothing is served, even if a
        // request was polled but no player exists.
        target = activeAngles == null ? null : rotationRequest.getEntity();
        // The queue's tick moves on only after this tick's request has been chosen.
        requestQueue.advanceTick();
    }

    /**
     * A queued value with its requester, priority and expiry in ticks (made absolute by the queue).
     */
    public static class Request<T> {
        @Getter private final RotationRequester rotationRequester;
        @Getter private final T value;
        @Getter private final int priority;
        /**
         * Left mutable and public so the queue can replace the relative duration with an absolute
         * tick.
         */
        public int expiry;

        public Request(RotationRequester rotationRequester, T value, int priority, int expiry) {
            this.rotationRequester = rotationRequester;
            this.value = value;
            this.priority = priority;
            this.expiry = expiry;
        }
    }
}
