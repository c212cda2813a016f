// Stand-in for the game's API type com.fs.starfarer.api.PluginPick: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

public class PluginPick<T> {
}
