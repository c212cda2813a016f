/*
 * Tests PrintALClue on the active person's $ALClueGroup. With scholar clues 1 and 2 already
 * recorded, a scholar is told clue 3's text and sees a New Clue tooltip. That uses up the group,
 * and the person is marked Finished. After that, the same person, a new scholar and a person with
 * no group each get only "You learn nothing new." with no tooltip, and each ends Finished. execute
 * returns false on every call.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.standin.Entity;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Person;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.TextPanel;
import com.fs.starfarer.api.standin.Tooltip;
import data.scripts.campaign.intel.AL_CluesIntel;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class PrintALClueTest {
    /**
     * Shared by every print call, so the loop clears it before each person.
     */
    private final TextPanel text = new TextPanel();

    @Test
    public void personTellsAClueNotYetRecordedOfTheirGroupThenNothingMore() throws Exception {
        GameStart.start();
        Person scholar = person("AL_scholar");
        AL_CluesIntel.addRecordedClue("AL_scholar_clue_1", scholar);
        AL_CluesIntel.addRecordedClue("AL_scholar_clue_2", scholar);
        print(scholar);
        assertEquals(Arrays.asList("A trader called the Dynasty Seeker pays well for prime parts."), lines(0));
        // The tooltip names the clue told as Scholar # 3, the one not yet recorded.
        assertEquals(Arrays.asList("New Clue", "    - Scholar # 3 has been added to Collected Clues."), lines(1));
        // With all three scholar clues recorded, the group is no longer available.
        assertFalse(AL_CluesIntel.isGroupAvailable("AL_scholar"));
        assertEquals("Finished", scholar.memory.get("$ALClueGroup"));

        // Covers a repeat, a new member of the used-up group and a person with no group key.
        for (Person other : new Person[]{scholar, person("AL_scholar"), person(null)}) {
            text.clear();
            print(other);
            assertEquals(Arrays.asList("You learn nothing new."), text.paragraphs);
            assertTrue(text.tooltips.isEmpty());
            assertEquals("Finished", other.memory.get("$ALClueGroup"));
        }
    }

    private Object lines(int tooltip) {
        return ((Tooltip) text.tooltips.get(tooltip)).lines;
    }

    private static Person person(String group) {
        Person person = new Person();
        person.name = new FullName("Ada", "Vale", FullName.Gender.values()[0]);
        // A null group leaves $ALClueGroup unset.
        if (group != null) person.memory.set("$ALClueGroup", group);
        return person;
    }

    private void print(Person person) {
        Entity target = new Entity();
        target.activePerson = person;
        InteractionDialogAPI dialog = StandIn.of(InteractionDialogAPI.class);
        StandIn.set(dialog, "interactionTarget", target);
        StandIn.set(dialog, "textPanel", text);
        // Every print asserts a false result from execute.
        assertFalse(new PrintALClue().execute("r", dialog, null, null));
    }
}
