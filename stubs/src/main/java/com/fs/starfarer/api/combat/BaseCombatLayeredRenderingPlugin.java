// Stand-in for the game's API type com.fs.starfarer.api.combat.BaseCombatLayeredRenderingPlugin: a rendering
// plugin that draws nothing and never expires; subclasses override what they use.
package com.fs.starfarer.api.combat;

public class BaseCombatLayeredRenderingPlugin {

    public void render(CombatEngineLayers layer, ViewportAPI viewport) {
    }

    public float getRenderRadius() {
        return 0f;
    }

    public boolean isExpired() {
        return false;
    }
}
