// Stand-in for the game's API type com.fs.starfarer.api.loading.DamagingExplosionSpec: declarations the mod uses, nothing more.
package com.fs.starfarer.api.loading;

public class DamagingExplosionSpec {
}
