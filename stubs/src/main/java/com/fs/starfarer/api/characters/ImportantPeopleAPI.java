// Stand-in for the game's API type com.fs.starfarer.api.characters.ImportantPeopleAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.characters;

public interface ImportantPeopleAPI {
    void addPerson(PersonAPI person);

    void checkOutPerson(PersonAPI person, String reason);

    void returnPerson(PersonAPI person, String reason);

    boolean isCheckedOutForAnything(PersonAPI person);
}
