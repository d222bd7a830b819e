// Stand-in for Minecraft's ClientPacketListener (not Mojang's code): sends the client's payloads to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public void send(CustomPacketPayload payload) {
        connection.toServer.add(NetworkRegistry.encode(payload, true));
    }
}
