/*
 * Shows a clue from the active person, based on the $ALClueGroup that CheckALClue stores. For an
 * unfinished group it draws a random clue, displays it, records it against the person and sends an
 * intel update. Every other case prints the nothing-to-get line. All branches then set the group
 * to "Finished", so each person gives at most one clue.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.clues.AL_ClueData;
import data.scripts.campaign.intel.AL_CluesIntel;
import data.scripts.utils.AL.References;

import java.util.List;
import java.util.Map;

public class PrintALClue extends BaseCommandPlugin {

    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        PersonAPI person = dialog.getInteractionTarget().getActivePerson();
        if (person == null) return false;
        TextPanelAPI textPanel = dialog.getTextPanel();
        MemoryAPI personMem = person.getMemoryWithoutUpdate();
        if (personMem.contains("$ALClueGroup")) {
            String group = personMem.getString("$ALClueGroup");
            if (!group.equals("Finished")) {
                // group unfinished
                AL_ClueData clueData = AL_CluesIntel.getRandomClueData(group);
                if (clueData != null) {
                    // group is not empty
                    TooltipMakerAPI tooltip = textPanel.beginTooltip();
                    clueData.addPara(tooltip, 0f, Misc.getHighlightColor());
                    textPanel.addTooltip();
                    // The clue is recorded under its id and this person before the intel update is
                    // sent.
                    AL_CluesIntel.addRecordedClue(clueData.getId(), person);
                    AL_CluesIntel.getInstance().sendUpdate(clueData, textPanel);
                } else {
                    // group is empty
                    textPanel.addPara(References.intel_i18n.get("doc_nothing_get"));
                }
                // Set to finished whether or not a clue was found, so a later visit never draws a
                // clue again.
                personMem.set("$ALClueGroup", "Finished");
            } else {
                // already finish
                textPanel.addPara(References.intel_i18n.get("doc_nothing_get"));
                personMem.set("$ALClueGroup", "Finished");
            }
        } else {
            // no clue group
            textPanel.addPara(References.intel_i18n.get("doc_nothing_get"));
            // A person with no stored group is also marked finished, so even a later successful
            // CheckALClue on them only leads to the nothing-to-get line.
            personMem.set("$ALClueGroup", "Finished");
        }
        return false;
    }
}
