// Stand-in for Minecraft's Entity (not Mojang's code): id, level, pose and box, fire and frost, data attachments.
package net.minecraft.world.entity;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class Entity {
    private final UUID uuid;
    private final String name;
    private final Level level;
    private final Random random = new Random();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private Pose pose = Pose.STANDING;
    private Pose dimensionsPose = Pose.STANDING;
    private int remainingFireTicks;
    private int ticksFrozen;

    public Entity(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getScoreboardName() {
        return name;
    }

    public Level level() {
        return level;
    }

    public Random getRandom() {
        return random;
    }

    // Every entity here stands at x 0.5, y 64, z 0.5.
    public BlockPos blockPosition() {
        return new BlockPos(0, 64, 0);
    }

    public AABB getBoundingBox() {
        double height = dimensionsPose == Pose.SWIMMING ? 0.6 : 1.8;
        return new AABB(0.2, 64, 0.2, 0.8, 64 + height, 0.8);
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public void refreshDimensions() {
        dimensionsPose = pose;
    }

    /**
     * Does nothing here; Minecraft stores the flag, which onGround() then reports.
     */
    public void setOnGround(boolean onGround) {
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        ticksFrozen = ticks;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), AttachmentType::defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return (T) attachments.put(type.get(), data);
    }

    /**
     * JSON keyed by attachment id here; NeoForge writes attachments as NBT.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public JsonObject serializeAttachments() {
        JsonObject json = new JsonObject();
        attachments.forEach((type, value) -> {
            if (type.codec() != null) {
                json.add(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), ((AttachmentType) type).codec().encode(value));
            }
        });
        return json;
    }

    public void deserializeAttachments(JsonObject json) {
        json.entrySet().forEach(entry -> {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(entry.getKey()));
            if (type != null && type.codec() != null) {
                attachments.put(type, type.codec().decode(entry.getValue()));
            }
        });
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + name + "']";
    }
}
