/*
 * Base for hull mods that must not share a ship with a set of other hull mods. Subclasses register
 * blocked IDs through setNotCompatible, and that one set then drives applicability, the refusal
 * reason, tooltip text and the stripping of clashing mods after ship creation. isApplicableToShip
 * is derived purely from getUnapplicableReason, so a subclass overriding the reason also changes
 * applicability. Display names are looked up from the game settings each time a text is built.
 * Static helpers format per-hull-size values as frigate/destroyer/cruiser/capital strings.
 */
package data.hullmods.common;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AL_CommonHullMod extends BaseHullMod {
    /**
     * Insertion-ordered and duplicate-free: registering an ID twice has no effect, and insertion
     * order is the order names appear in the joined texts.
     */
    private Set<String> BLOCKED_HULLMODS = new LinkedHashSet<>();

    /**
     * Adds to the set rather than replacing it, so repeated calls accumulate.
     */
    protected void setNotCompatible(String... blockedModIDs){
        this.BLOCKED_HULLMODS.addAll(Arrays.asList(blockedModIDs));
    }

    public Collection<String> getBlockedHullMods() {
        // Hands back the field itself, so changes made through the returned collection alter what
        // this mod blocks.
        return BLOCKED_HULLMODS;
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // Runs once the ship exists, so a blocked mod already on the variant is removed rather
        // than only refused.
        removeBlockedMod(ship);
    }

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        return this.getUnapplicableReason(ship) == null;
    }

    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        // A single blocked mod on the ship is enough to refuse; null means no objection.
        if (this.hasNotCompatibleMod(ship))
            return getNotCompatibleReason();
        return null;
    }

    public void addNotCompatibleModTipsToTooltip(TooltipMakerAPI tooltip, ShipAPI ship, float pad){
        // The note is skipped when nothing is blocked or when the ship already carries a blocked
        // mod.
        if(!this.BLOCKED_HULLMODS.isEmpty() && !hasNotCompatibleMod(ship))
            this.addNotCompatibleModPara(tooltip, pad);
    }

    protected String getId() {
        // Prefers the ID from the loaded spec; while the spec is unset it falls back to
        // getDefaultId, which is null unless a subclass overrides it.
        if (this.spec != null) {
            return this.spec.getId();
        } else {
            return this.getDefaultId();
        }
    }

    protected String getDefaultId() {
        return null;
    }

    public String getBlockedNames(){
        List<String> names = new ArrayList<>();
        for(String hullMod : this.BLOCKED_HULLMODS){
            HullModSpecAPI modSpec = Global.getSettings().getHullModSpec(hullMod);
            // IDs with no spec in the settings are left out, so an empty or fully unknown set
            // joins an empty list.
            if(modSpec != null)
                names.add(modSpec.getDisplayName());
        }
        return Misc.getAndJoined(names);
    }

    public void removeBlockedMod(ShipAPI ship){
        // Acts only when the original owner is -1; for any other owner the variant is left
        // untouched.
        if(ship.getOriginalOwner()==-1) {
            // The loop runs over the blocked set, not the variant's list, so removing mods does
            // not change the collection being iterated.
            for (String blockedModID : this.BLOCKED_HULLMODS) {
                if (ship.getVariant().getHullMods().contains(blockedModID)) {
                    ship.getVariant().removeMod(blockedModID);
                    // The warning sound plays once per removed mod.
                    Global.getSoundPlayer().playUISound("cr_allied_warning", 1.0F, 1.0F);
                }
            }
        }
    }

    public boolean hasNotCompatibleMod(ShipAPI ship){
        // A null ship or variant counts as having no clash, so getUnapplicableReason returns null
        // and the mod reads as applicable.
        if(ship == null || ship.getVariant() == null) return false;
        for(String hullModID : this.BLOCKED_HULLMODS){
            if(ship.getVariant().hasHullMod(hullModID))
                return true;
        }
        return false;
    }

    public String getNotCompatibleReason(){
        List<String> names = new ArrayList<>();
        for(String hullMod : this.BLOCKED_HULLMODS){
            HullModSpecAPI modSpec = Global.getSettings().getHullModSpec(hullMod);
            if(modSpec != null)
                names.add(modSpec.getDisplayName());
        }
        // The joined names become the argument of the localized notCompatibleWith format.
        return I18nUtils.hullModFormat("notCompatibleWith", Misc.getAndJoined(names));
    }

    public void addNotCompatibleModPara(TooltipMakerAPI tooltip, float pad){
        // The font switch is undone after the paragraph so later tooltip text keeps the default
        // font.
        tooltip.setParaFontVictor14();
        String names = getBlockedNames();
        // The format string is fetched without arguments; the names are supplied as the
        // highlighted value, drawn in the highlight colour while the surrounding text uses its
        // darker shade.
        tooltip.addPara("*"+I18nUtils.hullModFormat("notCompatibleWith"), pad, Misc.getHighlightColor().darker(), Misc.getHighlightColor(), names);
        tooltip.setParaFontDefault();
    }

    public static String getHullSizeFlatString(Map<HullSize, Float> map){
        // Each value is truncated by intValue, e.g. 10.7, 20, 30, 40 gives "10/20/30/40"; a
        // missing size key makes the unboxing throw NullPointerException.
        return ""+map.get(HullSize.FRIGATE).intValue()+"/"+map.get(HullSize.DESTROYER).intValue()+"/"+map.get(HullSize.CRUISER).intValue()+"/"+map.get(HullSize.CAPITAL_SHIP).intValue();
    }

    public static String getHullSizePercentString(Map<HullSize, Float> map){
        // Uses a digit argument of 1 for ALMisc.getDigitValue.
        return getHullSizePercentString(map, 1);
    }

    public static String getHullSizePercentString(Map<HullSize, Float> map, int digit){
        // Order is frigate, destroyer, cruiser, capital, each value followed by a percent sign.
        return ALMisc.getDigitValue(map.get(HullSize.FRIGATE), digit)+"%/"+ALMisc.getDigitValue(map.get(HullSize.DESTROYER), digit)+"%/"+ALMisc.getDigitValue(map.get(HullSize.CRUISER), digit)+"%/"+ALMisc.getDigitValue(map.get(HullSize.CAPITAL_SHIP), digit)+"%";
    }
}
