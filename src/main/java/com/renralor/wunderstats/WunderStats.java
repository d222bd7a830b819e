/*
 * Mod entry point that wires registrations onto the mod event bus and reacts to player login and
 * logout on the game bus. The constructor adds a payload-registration listener for each network
 * handler, registers data attachments, items and the common config, and registers this instance on
 * NeoForge.EVENT_BUS so its @SubscribeEvent methods receive login events. On server login it reads
 * six point values and fifteen perk flags from the player's attachments and sends them back to
 * that player in one sync packet. On the client it caches the local player at login and clears
 * queued button actions at logout, and a nested subscriber registers two key mappings.
 */
package com.renralor.wunderstats;

import com.mojang.logging.LogUtils;
import com.renralor.wunderstats.data.attachment.ModDataAttachments;
import com.renralor.wunderstats.item.AdvancementItems;
import com.renralor.wunderstats.keymapping.ModKeyMappings;
import com.renralor.wunderstats.network.client.AdvancementTriggerHandler;
import com.renralor.wunderstats.network.client.ClientButtonQueueHandler;
import com.renralor.wunderstats.network.client.ClientSyncHandler;
import com.renralor.wunderstats.network.client.ClientXPHandler;
import com.renralor.wunderstats.network.server.ServerButtonConfirmHandler;
import com.renralor.wunderstats.network.server.ServerProneHandler;
import com.renralor.wunderstats.network.server.ServerReSyncHandler;
import com.renralor.wunderstats.network.server.ServerSyncHandler;
import com.renralor.wunderstats.util.queue.ClientButtonQueueUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;

@Mod(WunderStats.MOD_ID)
public class WunderStats {
    public static final String MOD_ID = "wunderstats";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Shared limits and costs kept as public constants so other classes read one value;
     * TOTAL_STAT_CAP equals five stats times STAT_CAP (5 × 20 = 100).
     */
    public static final int TOTAL_STAT_CAP = 100;
    public static final int STAT_CAP = 20;
    public static final int PERK_POINT_COST = 10;
    /**
     * Experience levels per stat point; /clearstats refunds POINTS multiplied by this, so 3 points
     * give back 30 levels.
     */
    public static final int STAT_POINT_XP_COST = 10;

    /**
     * Static and private, so one slot for the whole class: set on client join, cleared on logout,
     * and read here only for log messages.
     */
    private static Player cachedPlayer = null;

    public WunderStats(IEventBus modEventBus, ModContainer modContainer) {

        // commonSetup runs once during mod loading through this listener.
        modEventBus.addListener(this::commonSetup);

        ModDataAttachments.register(modEventBus);

        // Custom packet registrations
        modEventBus.addListener(ClientButtonQueueHandler::onRegisterPayloads);
        // Each handler adds its own payload types when the mod bus fires payload registration;
        // client- and server-bound handlers alike are added, since this constructor runs on every
        // side.
        modEventBus.addListener(ClientSyncHandler::onRegisterPayloads);
        modEventBus.addListener(ClientXPHandler::onRegisterPayloads);
        modEventBus.addListener(AdvancementTriggerHandler::onRegisterPayloads);
        modEventBus.addListener(ServerButtonConfirmHandler::onRegisterPayloads);
        modEventBus.addListener(ServerSyncHandler::onRegisterPayloads);
        modEventBus.addListener(ServerReSyncHandler::onRegisterPayloads);
        modEventBus.addListener(ServerProneHandler::onRegisterPayloads);


        // Registering the instance rather than the class is what lets the non-static
        // @SubscribeEvent methods below receive game-bus events.
        NeoForge.EVENT_BUS.register(this);

        AdvancementItems.register(modEventBus);

        // COMMON type, so Config.SPEC is loaded on both client and server.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("[WunderStats] Running Common Setup...");
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onClientJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        // The player is taken from the Minecraft singleton rather than the event; if it is still
        // null at this point nothing is cached.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        cachedPlayer = player;
        LOGGER.info("[WunderStats] {} joined.", cachedPlayer);
    }

    @SubscribeEvent
    public void onClientLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing happens before the null check so queued actions are dropped even when no player
        // was cached.
        ClientButtonQueueUtil.clearQueuedActions();
        if (cachedPlayer == null) return;
        LOGGER.info("[WunderStats] {} quit.", cachedPlayer);
        cachedPlayer = null;
    }

    @SubscribeEvent
    public void onServerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match skips anything that is not a ServerPlayer, so the sync below runs only
        // for players on the logical server.
        if (event.getEntity() instanceof ServerPlayer player) {
            LOGGER.info("[WunderStats] {} joined.", player);
            // Send Server->Client Sync packet with the stored stats and perks
            int[] statPoints = new int[]{
                    player.getData(ModDataAttachments.POINTS),
                    player.getData(ModDataAttachments.STAT_1_POINTS),
                    player.getData(ModDataAttachments.STAT_2_POINTS),
                    player.getData(ModDataAttachments.STAT_3_POINTS),
                    player.getData(ModDataAttachments.STAT_4_POINTS),
                    player.getData(ModDataAttachments.STAT_5_POINTS)
            };
            // statPoints holds POINTS at index 0 and stats 1 to 5 at indexes 1 to 5; perks are
            // ordered stat by stat, three per stat, so index = (stat − 1) × 3 + (perk − 1), e.g.
            // STAT_3_PERK_2 is index 7. The receiver must read both arrays in this order.
            boolean[] perks = new boolean[]{
                    player.getData(ModDataAttachments.STAT_1_PERK_1),
                    player.getData(ModDataAttachments.STAT_1_PERK_2),
                    player.getData(ModDataAttachments.STAT_1_PERK_3),
                    player.getData(ModDataAttachments.STAT_2_PERK_1),
                    player.getData(ModDataAttachments.STAT_2_PERK_2),
                    player.getData(ModDataAttachments.STAT_2_PERK_3),
                    player.getData(ModDataAttachments.STAT_3_PERK_1),
                    player.getData(ModDataAttachments.STAT_3_PERK_2),
                    player.getData(ModDataAttachments.STAT_3_PERK_3),
                    player.getData(ModDataAttachments.STAT_4_PERK_1),
                    player.getData(ModDataAttachments.STAT_4_PERK_2),
                    player.getData(ModDataAttachments.STAT_4_PERK_3),
                    player.getData(ModDataAttachments.STAT_5_PERK_1),
                    player.getData(ModDataAttachments.STAT_5_PERK_2),
                    player.getData(ModDataAttachments.STAT_5_PERK_3)
            };
            // The player is both the packet's target and its subject, so its own UUID travels with
            // the arrays.
            ServerSyncHandler.sendServerSyncPacket(player, player.getUUID(), statPoints, perks);
        }
    }

    @SubscribeEvent
    public void onServerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            LOGGER.info("[WunderStats] {} quit.", player);
        }
    }

    /**
     * Mod-bus subscriber limited to the physical client, so key mappings are registered only where
     * keys exist.
     */
    @EventBusSubscriber(modid = WunderStats.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModClientGameEvents {
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(ModKeyMappings.OPEN_STATS);
            event.register(ModKeyMappings.GO_PRONE);
        }
    }
}
