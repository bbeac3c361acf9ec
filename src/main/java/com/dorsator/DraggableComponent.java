package com.dorsator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** A box with an id, a default and a current position, and a size. */
@Environment(EnvType.CLIENT)
public class DraggableComponent {
    private final String componentId;
    private final int defaultX;
    private final int defaultY;
    private int x;
    private int y;
    private int width;
    private int height;

    public DraggableComponent(String componentId, int defaultX, int defaultY) {
        this.componentId = componentId;
        this.defaultX = defaultX;
        this.defaultY = defaultY;
        this.x = defaultX;
        this.y = defaultY;
    }

    public String getComponentId() {
        return componentId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Stores the position as given; clamping is {@link #clampTo}'s job. */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Keeps the whole box inside a screen of the given size (top-left wins if it does not fit). */
    public void clampTo(int screenWidth, int screenHeight) {
        x = Math.max(0, Math.min(x, Math.max(0, screenWidth - width)));
        y = Math.max(0, Math.min(y, Math.max(0, screenHeight - height)));
    }

    public boolean isHovered(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void resetPosition() {
        x = defaultX;
        y = defaultY;
    }
}
