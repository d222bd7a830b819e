// Stand-in for Minecraft's ServerGamePacketListenerImpl (not Mojang's code): sends the server's payloads to the client.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    public final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection) {
        this.connection = connection;
    }

    public void send(CustomPacketPayload payload) {
        connection.toClient.add(NetworkRegistry.encode(payload, false));
    }
}
