/*
 * Describes one entry in a modem list: the text shown, an optional attached value, its carrier and
 * a visibility flag. Constructors that omit isVisible or value leave them false and null. ToString
 * returns the display text.
 */
package com.prilavan.radarsync;

/**
 * Modem List Item Template class
 */
public class ModemItem {

    public String DisplayText;
    public Object Value;
    public CarrierSelectionEnum Carrier;
    public boolean  IsVisible;

    public ModemItem(String display, CarrierSelectionEnum carrier)
    {
        DisplayText = display;
        Carrier = carrier;
    }
    public ModemItem(String display, CarrierSelectionEnum carrier, boolean isVisible)
    {
        DisplayText = display;
        Carrier = carrier;
        IsVisible = isVisible;
    }
    public ModemItem(String display, CarrierSelectionEnum carrier, boolean isVisible, Object value)
    {
        DisplayText = display;
        Carrier = carrier;
        IsVisible = isVisible;
        Value = value;
    }

    public String ToString() {
        return DisplayText;
    }
}
