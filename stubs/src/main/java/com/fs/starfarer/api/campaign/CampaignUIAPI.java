// Stand-in for the game's API type com.fs.starfarer.api.campaign.CampaignUIAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import java.awt.Color;

public interface CampaignUIAPI {
    void addMessage(String text, Color color);

    MessageDisplayAPI getMessageDisplay();

    boolean isShowingDialog();
}
