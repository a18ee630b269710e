package com.ixsalin.clinisys.service;

/**
 * One key of the realisation keypad (GetPropPlanification): the kind of value it belongs to, the
 * text it enters and the colour it is drawn in.
 */
public class PropPlanification {

    private String type;
    private String value;
    private int color;

    public PropPlanification(String type, String value, int color) {
        this.type = type;
        this.value = value;
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
