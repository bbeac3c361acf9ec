// Stand-in for Minecraft's Text: a plain string with an optional formatting.
package net.minecraft;

public interface class_2561 {
    String getString();

    class_5250 method_27661();

    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }
}
