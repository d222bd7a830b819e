// Stand-in for Minecraft's Connection (not Mojang's code): the encoded packets on their way to each side.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Queue;

import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Connection {
    public final Queue<NetworkRegistry.Packet> toServer = new ArrayDeque<>();
    public final Queue<NetworkRegistry.Packet> toClient = new ArrayDeque<>();
}
