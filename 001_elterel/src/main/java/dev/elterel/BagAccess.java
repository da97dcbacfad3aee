/*
 * Keeps password locks on backpacks: the lock is stored as a BagPassword in the bag's metadata
 * under KEY, and each player gets a server-side session of unlock grants. allowed lets through the
 * lock owner, or anyone whose session holds a grant for that bag ID matching the lock's current
 * digest. unlock creates such grants after a password check limited to one try every three
 * seconds, and change and remove edit the stored lock.
 */
package dev.elterel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Password locks on backpacks and per-player unlock grants held on the server. */
public final class BagAccess {
    public static final String KEY = "elterel:lock";

    /**
     * Weak keys let a session disappear together with its player object, and the synchronized
     * wrapper guards concurrent access.
     */
    private static final Map<ServerPlayer, Session> SESSIONS =
        Collections.synchronizedMap(new WeakHashMap<>());

    private static final class Session {
        /**
         * Maps a bag ID to the digest that was unlocked; insertion order lets the oldest grant be
         * evicted first.
         */
        private final Map<UUID, String> grants = new LinkedHashMap<>();
        private long nextAttempt;
    }

    private BagAccess() {}

    private static Session session(ServerPlayer player) {
        return SESSIONS.computeIfAbsent(player, ignored -> new Session());
    }

    public static boolean locked(ItemStack stack) {
        return BagMetadata.read(stack).m_128441_(KEY);
    }

    /**
     * Any decoding failure, including a missing or malformed entry, yields empty instead of
     * throwing.
     */
    private static Optional<BagPassword> lock(ItemStack stack) {
        try {
            return Optional.of(BagPassword.CODEC.parse(
                NbtOps.f_128958_,
                BagMetadata.read(stack).m_128423_(KEY)
            ).result().orElseThrow(() -> new IllegalArgumentException("Invalid serialized data")));
        } catch (RuntimeException invalid) {
            return Optional.empty();
        }
    }

    public static boolean owner(ServerPlayer player, ItemStack stack) {
        return lock(stack)
            .map(password -> password.owner().equals(player.m_20148_().toString()))
            .orElse(false);
    }

    /** Fails closed: a locked bag without a valid lock is not usable. */
    public static boolean allowed(ServerPlayer player, ItemStack stack) {
        if (!locked(stack)) return true;
        var password = lock(stack);
        if (password.isEmpty()) return false;
        // A grant stores the digest from unlock time, so once the stored digest changes, the older
        // grant no longer matches.
        return owner(player, stack)
            || password.get().digest().equals(session(player).grants.get(ElteRel.ID.get(stack)));
    }

    /** Returns a translation key, or an empty string after authorizing. */
    public static String unlock(ServerPlayer player, ItemStack stack, String input) {
        var session = session(player);
        var now = System.nanoTime();
        if (now < session.nextAttempt) return "feature_password_wait";
        // The next allowed time moves forward before the password is checked, so correct and wrong
        // attempts both wait three seconds.
        session.nextAttempt = now + 3_000_000_000L;
        var password = lock(stack);
        if (password.isEmpty() || !password.get().matches(input))
            return "feature_password_wrong";
        // Evict the oldest grant so the session stays bounded.
        if (session.grants.size() >= 32)
            session.grants.remove(session.grants.keySet().iterator().next());
        session.grants.put(ElteRel.ID.get(stack), password.get().digest());
        return "";
    }

    public static void change(ServerPlayer player, ItemStack stack, String password) {
        // Anyone may lock an unlocked bag, and create receives the caller's UUID; a bag that is
        // already locked can only be changed by its owner.
        if (locked(stack) && !owner(player, stack)) throw new IllegalArgumentException("feature_owner_only");
        var lock = BagPassword.create(player.m_20148_(), password);
        var metadata = BagMetadata.read(stack);
        metadata.m_128365_(KEY, BagPassword.CODEC.encodeStart(
            NbtOps.f_128958_,
            lock
        ).result().orElseThrow(() -> new IllegalArgumentException("Invalid serialized data")));
        BagMetadata.write(stack, metadata);
    }

    public static void remove(ServerPlayer player, ItemStack stack) {
        // owner is false when the lock is missing or unreadable, so such a lock cannot be removed
        // here.
        if (!owner(player, stack)) throw new IllegalArgumentException("feature_owner_only");
        var metadata = BagMetadata.read(stack);
        metadata.m_128473_(KEY);
        BagMetadata.write(stack, metadata);
    }
}
