// Stand-in for the game's API type com.fs.starfarer.api.combat.ShipAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.graphics.SpriteAPI;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.util.EnumSet;
import java.util.List;

public interface ShipAPI extends CombatEntityAPI {

    enum HullSize {
        FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP
    }

    String getId();

    String getFleetMemberId();

    HullSize getHullSize();

    ShipHullSpecAPI getHullSpec();

    ShipVariantAPI getVariant();

    MutableShipStatsAPI getMutableStats();

    FluxTrackerAPI getFluxTracker();

    float getCurrFlux();

    float getFluxLevel();

    float getHardFluxLevel();

    float getCurrentCR();

    ArmorGridAPI getArmorGrid();

    ShipSystemAPI getSystem();

    ShipEngineControllerAPI getEngineController();

    ShipwideAIFlags getAIFlags();

    ShipAIPlugin getShipAI();

    SpriteAPI getSpriteAPI();

    List<WeaponAPI> getAllWeapons();

    List<FighterLaunchBayAPI> getLaunchBaysCopy();

    List<ShipAPI> getChildModulesCopy();

    ShipAPI getParentStation();

    FighterWingAPI getWing();

    ShipAPI getWingLeader();

    ShipAPI getShipTarget();

    Vector2f getMouseTarget();

    int getOriginalOwner();

    boolean isAlive();

    boolean isAlly();

    boolean isFighter();

    boolean isHulk();

    boolean isPiece();

    boolean isPhased();

    void setPhased(boolean phased);

    boolean isShipWithModules();

    boolean isShuttlePod();

    boolean isStation();

    boolean isStationModule();

    void useSystem();

    void splitShip();

    void blockCommandForOneFrame(ShipCommand command);

    void setApplyExtraAlphaToEngines(boolean apply);

    void setExtraAlphaMult(float alphaMult);

    void setCopyLocation(Vector2f loc, float copyAlpha, float copyFacing);

    void setJitter(Object source, Color color, float intensity, int copies, float range);

    void setJitter(Object source, Color color, float intensity, int copies, float minRange, float range);

    void setJitterUnder(Object source, Color color, float intensity, int copies, float range);

    void setJitterUnder(Object source, Color color, float intensity, int copies, float minRange, float range);

    void setJitterShields(boolean jitterShields);

    void addAfterimage(Color color, float locX, float locY, float velX, float velY, float maxJitter, float in,
                       float dur, float out, boolean additive, boolean combineWithSpriteColor, boolean aboveShip);

    BoundsAPI getExactBounds();

    void setSprite(String category, String key);

    void setWeaponGlow(float glow, Color color, EnumSet<WeaponAPI.WeaponType> types);
}
