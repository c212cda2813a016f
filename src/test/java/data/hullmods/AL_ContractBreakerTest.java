/*
 * Checks AL_ContractBreaker's extra fighter bay and its in-combat extra deployment. The bay count
 * rises from 2 to 3 before creation and is not raised again after creation. During combat, a wing
 * of two members whose spec lists two fighters gets one extra deployment, which drops to zero once
 * the wing has three.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.FighterLaunchBayAPI;
import com.fs.starfarer.api.combat.FighterWingAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class AL_ContractBreakerTest {

    @Test
    public void addsABayBeforeTheShipIsBuiltAndOneExtraFighterToAWingThatIsOneShort() {
        TestGame.reset();
        ShipAPI ship = TestGame.ship("AL_test", ShipAPI.HullSize.CRUISER, 0);
        StandIn.set(ship.getMutableStats(), "numFighterBays", new MutableStat(2f));
        FighterLaunchBayAPI bay = StandIn.of(FighterLaunchBayAPI.class);
        // The single bay's wing reports the ship itself twice as its members; only the member
        // count matters here.
        FighterWingAPI wing = StandIn.set(bay.getWing(), "wingMembers", List.of(ship, ship));
        StandIn.set(wing.getSpec(), "numFighters", 2);
        StandIn.set(ship, "launchBaysCopy", List.of(bay));
        AL_ContractBreaker mod = new AL_ContractBreaker();
        mod.applyEffectsBeforeShipCreation(ShipAPI.HullSize.CRUISER, ship.getMutableStats(), "AL_contractbreaker");
        assertEquals(3f, ship.getMutableStats().getNumFighterBays().getModifiedValue(), 0f);
        mod.applyEffectsAfterShipCreation(ship, "AL_contractbreaker");
        // Applying the after-creation effects must not add a second bay on top of the one added
        // before creation.
        assertEquals(3f, ship.getMutableStats().getNumFighterBays().getModifiedValue(), 0f);

        mod.advanceInCombat(ship, 0.1f);
        // With 2 members and a spec of 2, one extra deployment is granted, capped at 3, lasting 30
        // seconds.
        assertEquals(1, bay.getExtraDeployments());
        assertEquals(3, bay.getExtraDeploymentLimit());
        assertEquals(30f, bay.getExtraDuration(), 0f);
        StandIn.set(wing, "wingMembers", List.of(ship, ship, ship));
        // Once the wing holds 3 members, the next tick must withdraw the extra deployment.
        mod.advanceInCombat(ship, 0.1f);
        assertEquals(0, bay.getExtraDeployments());
    }
}
