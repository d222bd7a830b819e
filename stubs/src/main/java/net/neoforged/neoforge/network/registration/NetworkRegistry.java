// Stand-in for NeoForge's NetworkRegistry (not NeoForge's code): the registered payload types; encodes a payload
// with its codec into bytes, and decodes and handles those bytes on the receiving side.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    public record Packet(ResourceLocation id, byte[] data) {
    }

    private record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toServer) {
    }

    private record Context(Player player) implements IPayloadContext {
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // The task runs at once on the calling thread, whereas NeoForge queues it for the main
            // thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    private static final Map<ResourceLocation, Registration> PAYLOADS = new LinkedHashMap<>();

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toServer) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration(codec, handler, toServer)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    public static Set<ResourceLocation> getPayloadIds() {
        return PAYLOADS.keySet();
    }

    @SuppressWarnings("unchecked")
    public static Packet encode(CustomPacketPayload payload, boolean toServer) {
        ResourceLocation id = payload.type().id();
        Registration registration = PAYLOADS.get(id);
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + id + " is not registered to be sent to the " + (toServer ? "server" : "client"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec()).encode(buf, payload);
        return new Packet(id, buf.toByteArray());
    }

    @SuppressWarnings("unchecked")
    public static void handle(Packet packet, Player receiver) {
        // Decoding and handling run at once in this call, with no connection and no check of the
        // stored direction.
        Registration registration = PAYLOADS.get(packet.id());
        Object payload = registration.codec().decode(new RegistryFriendlyByteBuf(packet.data()));
        ((IPayloadHandler<Object>) registration.handler()).handle(payload, new Context(receiver));
    }
}
