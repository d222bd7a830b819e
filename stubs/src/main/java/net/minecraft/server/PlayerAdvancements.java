// Stand-in for Minecraft's PlayerAdvancements (not Mojang's code): one player's progress; announces what is made.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final String playerName;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(String playerName) {
        this.playerName = playerName;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria()));
    }

    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress done = getOrStartProgress(advancement);
        boolean wasDone = done.isDone();
        if (!done.grantProgress(criterion)) return false;
        if (!wasDone && done.isDone()) {
            // Printed to standard output; Minecraft announces it in chat when the advancement and
            // the game rule allow.
            System.out.println(playerName + " has made the advancement [" + advancement.title() + "]");
        }
        return true;
    }

    public List<String> getDone() {
        return progress.entrySet().stream().filter(entry -> entry.getValue().isDone()).map(entry -> entry.getKey().title()).toList();
    }
}
