// Stand-in for the game's API type com.fs.starfarer.api.combat.DamageType: declarations the mod uses.
// Each type carries the factor it deals to shields, as the game's damage types are described to players.
package com.fs.starfarer.api.combat;

public enum DamageType {
    KINETIC(2f), HIGH_EXPLOSIVE(0.5f), FRAGMENTATION(0.25f), ENERGY(1f), OTHER(1f);

    private final float shieldMult;

    DamageType(float shieldMult) {
        this.shieldMult = shieldMult;
    }

    public float getShieldMult() {
        return shieldMult;
    }
}
