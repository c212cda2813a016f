// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.ids.Skills: the ids the mod uses.
package com.fs.starfarer.api.impl.campaign.ids;

public class Skills {
    public static final String COMBAT_ENDURANCE = "combat_endurance";
    public static final String DEFENSIVE_SYSTEMS = "defensive_systems";
    public static final String EVASIVE_ACTION = "evasive_action";
    public static final String GUNNERY_IMPLANTS = "gunnery_implants";
    public static final String HELMSMANSHIP = "helmsmanship";
    public static final String ORDNANCE_EXPERT = "ordnance_expert";
    public static final String TARGET_ANALYSIS = "target_analysis";
}
