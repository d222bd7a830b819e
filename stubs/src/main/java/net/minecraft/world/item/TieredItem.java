// Stand-in for Minecraft's TieredItem (not Mojang's code): a tool or weapon, with the attack values its tooltip shows.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final double attackDamage;
    private final double attackSpeed;

    public TieredItem(double attackDamage, double attackSpeed, Properties properties) {
        super(properties);
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
    }

    public double getAttackDamage() {
        return attackDamage;
    }

    public double getAttackSpeed() {
        return attackSpeed;
    }
}
