/*
 * Rule condition that decides whether the active person can give a clue, storing a clue group in
 * their memory on the first check. A group already stored settles the answer: true unless it is
 * "Finished". Otherwise only approlight people qualify, and only when the player's standing with
 * them is at least INHOSPITABLE. PrintALClue later reads the stored group and marks it finished.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.intel.AL_CluesIntel;

import java.util.List;
import java.util.Map;

/**
 * ------------------Clue Rules--------------------
 */

public class CheckALClue extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        PersonAPI person = dialog.getInteractionTarget().getActivePerson();
        if (person == null) {
            return false;
        }
        MemoryAPI personMemory = person.getMemoryWithoutUpdate();
        // Once a group is stored, it alone decides the answer, so later checks skip the faction
        // and reputation tests.
        if (personMemory.contains("$ALClueGroup")) {
            String group = personMemory.getString("$ALClueGroup");
            return !group.contentEquals("Finished");
        }
        if (person.getFaction().getId().contentEquals("approlight")) {
            // When the player is too hostile this returns false without storing a group, so the
            // check runs again on the next visit.
            if (!Global.getSector().getPlayerFaction().isAtWorst(person.getFaction(), RepLevel.INHOSPITABLE)) {
                return false;
            }
            // on fleet only
            if (dialog.getInteractionTarget() instanceof CampaignFleetAPI) {
                CampaignFleetAPI fleet = (CampaignFleetAPI) dialog.getInteractionTarget();
                for (FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {
                    if (member.getCaptain() == null) {
                        continue;
                    }
                    // Compares by identity, so only the ship this person captains counts.
                    if (member.getCaptain() == person) {
                        // The captain of a hull whose id starts with AL_getlight gets AL_scholar
                        // while that group is available, and AL otherwise.
                        if (member.getHullSpec().getHullId().startsWith("AL_getlight")) {
                            if (AL_CluesIntel.isGroupAvailable("AL_scholar")) {
                                personMemory.set("$ALClueGroup", "AL_scholar");
                                return true;
                            }
                            personMemory.set("$ALClueGroup", "AL");
                            return true;
                        }
                    }
                }
            }
            // Reached for targets that are not fleets, and for fleets where this person captains
            // no matching ship.
            personMemory.set("$ALClueGroup", "AL");
            return true;
        }
        return false;
    }
}
