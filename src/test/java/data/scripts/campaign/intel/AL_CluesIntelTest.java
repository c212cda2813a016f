/*
 * Checks the collected-clues intel's large panel, its group filter buttons and its list entry.
 * Clues are recorded with a source person, then the large description is rendered. Every tooltip
 * handed to addUIElement is flattened into lines for comparison. Pressing a group button changes
 * what the next render shows, so the filter is only seen after rendering again.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Person;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Tooltip;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class AL_CluesIntelTest {

    @Test
    public void largePanelListsCollectedCluesByNameWithSourceFilteredByGroupButton() throws Exception {
        GameStart.start();
        AL_CluesIntel intel = AL_CluesIntel.getInstance();
        Person ada = new Person();
        ada.name = new FullName("Ada", "Vale", FullName.Gender.values()[0]);
        // The three clues come from three groups and share one source; the expected listing groups
        // them under Chaos Crack, Scholar and Unos rather than in the order they were added.
        for (String id : new String[]{"AL_clue_2", "AL_scholar_clue_2", "AL_clue_3"}) AL_CluesIntel.addRecordedClue(id, ada);

        List<String> lines = large(intel);
        assertEquals(Arrays.asList("Collected Clues", "Pieces of information about the Approlight gathered on your travels.",
                "    Groups", "[All]", "[Unos]", "[Scholar]", "[Chaos Crack]", "    Clues - All",
                "Chaos Crack # 1", "Ships can be built at the Chaos Crack from a blueprint and prime parts.", "Source: Ada Vale",
                "Scholar # 2", "The Immortal Light fleets grow stronger with every cycle.", "Source: Ada Vale",
                "Unos # 2", "Someone at Unos Station is said to sponsor hunters of the Immortal Light.", "Source: Ada Vale"), lines);

        // Pressing Scholar leaves the first seven lines unchanged: the title, the blurb, the
        // Groups header and the four buttons. So the comparison starts at index 7.
        intel.buttonPressConfirmed("Scholar", StandIn.of(IntelUIAPI.class));
        lines = large(intel);
        assertEquals(Arrays.asList("    Clues - Scholar", "Scholar # 2", "The Immortal Light fleets grow stronger with every cycle.",
                "Source: Ada Vale"), lines.subList(7, lines.size()));

        Tooltip info = new Tooltip();
        // values()[0] is the first list mode; in it the entry must be the title plus one bullet
        // line.
        intel.createIntelInfo(info, IntelInfoPlugin.ListInfoMode.values()[0]);
        assertEquals(Arrays.asList("Collected Clues", "    - Every clue you have collected so far."), info.lines);
        assertTrue(intel.isImportant());
        assertTrue(intel.getIntelTags(null).containsAll(Arrays.asList("approlight", "Story")));
    }

    private static List<String> large(AL_CluesIntel intel) {
        // Clears the call log so that calls from an earlier render are not picked up.
        StandIn.LOG.clear();
        intel.createLargeDescription(StandIn.of(CustomPanelAPI.class), 1000f, 600f);
        List<String> lines = new ArrayList<>();
        // Each addUIElement call carries one tooltip; their lines are joined in call order.
        for (StandIn.Call call : StandIn.calls("addUIElement")) lines.addAll(((Tooltip) call.args[0]).lines);
        return lines;
    }
}
