// Stand-in for the game's API type com.fs.starfarer.api.characters.FullName: declarations the mod uses, nothing more.
package com.fs.starfarer.api.characters;

/** A first and last name with a gender. */
public class FullName {
    public enum Gender {
        MALE, FEMALE
    }

    private String first;
    private String last;
    private Gender gender;

    public FullName(String first, String last, Gender gender) {
        this.first = first;
        this.last = last;
        this.gender = gender;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /** First and last name joined by a space; an empty last name leaves the first name alone. */
    public String getFullName() {
        if (last == null || last.isEmpty()) return first;
        return first + " " + last;
    }

    @Override
    public String toString() {
        return getFullName();
    }
}
