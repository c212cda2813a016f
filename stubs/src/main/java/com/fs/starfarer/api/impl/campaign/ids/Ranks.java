// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.ids.Ranks: the ids the mod uses.
package com.fs.starfarer.api.impl.campaign.ids;

public class Ranks {
    public static final String CITIZEN = "citizen";
    public static final String SPACE_COMMANDER = "space_commander";
    public static final String POST_AGENT = "agent";
    public static final String POST_FACTION_LEADER = "faction_leader";
    public static final String POST_SMUGGLER = "smuggler";
}
