// Stand-in for the game's API type com.fs.starfarer.api.campaign.comm.CommDirectoryAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.comm;

import com.fs.starfarer.api.characters.PersonAPI;

public interface CommDirectoryAPI {
    void addPerson(PersonAPI person);

    void removePerson(PersonAPI person);
}
