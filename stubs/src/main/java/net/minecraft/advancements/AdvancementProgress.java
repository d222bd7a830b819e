// Stand-in for Minecraft's AdvancementProgress (not Mojang's code): done when every criterion is granted.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();

    public AdvancementProgress(List<String> criteria) {
        criteria.forEach(name -> this.criteria.put(name, false));
    }

    public boolean grantProgress(String criterion) {
        return criteria.replace(criterion, false, true);
    }

    public boolean isDone() {
        // Stub needs all criteria; Minecraft lets one criterion satisfy a requirement group.
        return !criteria.containsValue(false);
    }

    public Iterable<String> getRemainingCriteria() {
        return criteria.entrySet().stream().filter(entry -> !entry.getValue()).map(Map.Entry::getKey).toList();
    }
}
