// Stand-in for the game's API type com.fs.starfarer.api.campaign.InteractionDialogAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public interface InteractionDialogAPI {
    SectorEntityToken getInteractionTarget();

    TextPanelAPI getTextPanel();

    OptionPanelAPI getOptionPanel();

    VisualPanelAPI getVisualPanel();

    void setOptionOnEscape(String text, Object optionData);

    void dismiss();

    void showCargoPickerDialog(String title, String okText, String cancelText, boolean small, float textPanelWidth,
            CargoAPI cargo, CargoPickerListener listener);
}
