// Stand-in for Minecraft's MutableText.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;
    private final class_124 formatting;

    public class_5250(String text, class_124 formatting) {
        this.text = text;
        this.formatting = formatting;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(text, formatting);
    }

    /**
     * Returns a restyled copy; Minecraft's formatted changes this text and returns it.
     */
    public class_5250 method_27692(class_124 formatting) {
        return new class_5250(text, formatting);
    }

    public class_124 getFormatting() {
        return formatting;
    }
}
