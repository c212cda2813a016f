// Stand-in for the game's API type com.fs.starfarer.api.graphics.SpriteAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.graphics;

import java.awt.Color;

public interface SpriteAPI {
    float getWidth();

    void setWidth(float width);

    float getHeight();

    void setHeight(float height);

    void setAngle(float angle);

    void setAlphaMult(float alphaMult);

    void setColor(Color color);

    void setTexX(float texX);

    void setAdditiveBlend();

    void setNormalBlend();

    void setBlendFunc(int src, int dest);

    Color getAverageColor();

    void renderAtCenter(float x, float y);
}
