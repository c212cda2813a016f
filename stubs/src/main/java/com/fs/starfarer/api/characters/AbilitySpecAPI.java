// Stand-in for the game's API type of an ability spec (SettingsAPI.getAbilitySpec): declarations the mod uses, nothing more.
package com.fs.starfarer.api.characters;

public interface AbilitySpecAPI {
    String getName();
}
