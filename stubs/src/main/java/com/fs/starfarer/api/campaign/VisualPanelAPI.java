// Stand-in for the game's API type com.fs.starfarer.api.campaign.VisualPanelAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.InteractionDialogImageVisual;
import com.fs.starfarer.api.characters.PersonAPI;

public interface VisualPanelAPI {
    void showImagePortion(String category, String id, float width, float height, float xOffset, float yOffset,
            float displayWidth, float displayHeight);

    void showImageVisual(InteractionDialogImageVisual visual);

    void showPersonInfo(PersonAPI person);

    void showPersonInfo(PersonAPI person, boolean minimalMode);
}
