// Stand-in for Minecraft's Keyboard: holds the clipboard text.
package net.minecraft;

public class class_309 {
    /**
     * Plain field, not the system clipboard.
     */
    private String clipboard = "";

    public String method_1460() {
        return clipboard;
    }

    public void method_1455(String text) {
        clipboard = text;
    }
}
