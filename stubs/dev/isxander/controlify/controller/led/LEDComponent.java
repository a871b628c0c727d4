package dev.isxander.controlify.controller.led;

// Stand-in for Controlify's LEDComponent: keeps the light bar's colour, and prints each change.
public class LEDComponent {
    public int rgb;

    public void setAll(int rgb) {
        if (rgb != this.rgb) System.out.printf("[DualSense] LED #%06x%n", rgb);
        this.rgb = rgb;
    }
}
