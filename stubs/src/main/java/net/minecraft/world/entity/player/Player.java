// Stand-in for Minecraft's Player: inventory and its menu, open menu, abilities, game mode, drops, sleep and save data.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private static final int OFFHAND_SLOT = 40;
    private final String name;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    protected GameType gameMode = GameType.SURVIVAL;
    protected HumanoidArm mainArm = HumanoidArm.RIGHT;
    private int sleepCounter;

    protected Player(Level level, UUID id, String name) {
        super(level, 0.6F, 1.8F);
        m_20084_(id);
        this.name = name;
        inventory = new Inventory(this);
        f_36095_ = new InventoryMenu(inventory, !level.m_5776_(), this);
        f_36096_ = f_36095_;
    }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public String name() { return name; }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    /**
     * The height is fixed at 1.62 here; Minecraft lowers it with the pose, such as when crouching
     * or swimming.
     */
    @Override
    public float m_20192_() { return 1.62F; }

    @Override
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    public GameType gameMode() { return gameMode; }

    /** Host: sets the game mode and the abilities it grants. */
    public void setGameMode(GameType mode) {
        gameMode = mode;
        abilities.f_35937_ = mode == GameType.CREATIVE;
    }

    @Override
    public HumanoidArm m_5737_() { return mainArm; }
    public void m_36163_(HumanoidArm arm) { mainArm = arm; }

    private int inventorySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.f_35977_ : OFFHAND_SLOT;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return inventory.m_8020_(inventorySlot(slot)); }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { inventory.m_6836_(inventorySlot(slot), stack); }

    /** Closes the open menu on this side: back to the inventory menu. */
    public void m_6915_() { f_36096_ = f_36095_; }

    /** Records a statistic; only the server player keeps them. */
    public void m_6278_(Stat<?> stat, int amount) {
    }

    /** Sends a chat or action-bar message to this player; only the server player keeps them. */
    public void m_240418_(Component message, boolean overlay) {
    }

    /** Drops a stack in front of the player; with includeThrowerName the player is its thrower. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    public ItemEntity drop(ItemStack stack, boolean around, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Dropped at the player's feet (the stand-in has no gravity), pushed forwards or in a random direction.
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        entity.m_32010_(40);
        if (includeThrowerName) entity.m_32052_(m_20148_());
        double yaw = Math.toRadians(around ? Math.random() * 360 : m_146908_());
        double speed = around ? 0.25 : 0.3;
        // This motion has no vertical part and no random spread; Minecraft adds an upward push
        // from the pitch and a little randomness.
        entity.m_20256_(new net.minecraft.world.phys.Vec3(-Math.sin(yaw) * speed, 0, Math.cos(yaw) * speed));
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(entity);
        return entity;
    }

    /** On death: the inventory falls out unless keepInventory is on. */
    protected void dropEquipment() {
        if (!m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack stack = inventory.m_8016_(i);
                if (!stack.m_41619_()) drop(stack, true, false);
            }
        }
    }

    public boolean m_36317_() { return m_5803_() && sleepCounter >= 100; }

    public void m_6145_(boolean wakeImmediately, boolean updateLevel) {
        m_5796_();
        sleepCounter = wakeImmediately ? 0 : 100;
    }

    @Override
    public void m_21250_(net.minecraft.core.BlockPos bed) {
        super.m_21250_(bed);
        sleepCounter = 0;
    }

    @Override
    public void tick() {
        super.tick();
        // Unlike Minecraft, a sleeping player is never woken here when day comes or the bed is
        // gone.
        if (m_5803_()) sleepCounter = Math.min(100, sleepCounter + 1);
        else sleepCounter = 0;
    }

    public void addAdditionalSaveData(CompoundTag tag) {
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            // Slot numbers are written as ints from 0 to 40; Minecraft writes them as bytes and
            // numbers armor from 100 and the offhand 150.
            entry.m_128405_("Slot", i);
            items.add(stack.m_41739_(entry));
        }
        tag.m_128365_("Inventory", items);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        // This is saved as the enum name, while Minecraft stores the game mode's numeric id.
        tag.m_128359_("playerGameType", gameMode.name());
    }

    public void readAdditionalSaveData(CompoundTag tag) {
        inventory.m_6211_();
        for (Tag entry : tag.m_128437_("Inventory", 10)) {
            CompoundTag item = (CompoundTag) entry;
            int slot = item.m_128451_("Slot");
            if (slot >= 0 && slot < inventory.m_6643_()) inventory.m_6836_(slot, ItemStack.m_41712_(item));
        }
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        if (tag.m_128441_("playerGameType")) setGameMode(GameType.valueOf(tag.m_128461_("playerGameType")));
    }
}
