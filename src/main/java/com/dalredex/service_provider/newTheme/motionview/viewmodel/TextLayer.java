package com.dalredex.service_provider.newTheme.motionview.viewmodel;

/**
 * The layer of a text entity: its text and font.
 */
public class TextLayer extends Layer {

    private String text = "";
    private Font font;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
