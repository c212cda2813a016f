// Stand-in for the game's API type com.fs.starfarer.api.campaign.MessageDisplayAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import java.awt.Color;

public interface MessageDisplayAPI {
    void addMessage(String text);

    void addMessage(String text, Color color, String highlight, Color highlightColor);
}
