// Stand-in for the game's API type com.fs.starfarer.api.combat.BaseHullMod: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public class BaseHullMod {
}
