/*
 * Mutable holder pairing a control string and its name with a visibility flag, each read and
 * written through its own getter and setter with no checks; visible stays false until setVisible
 * runs.
 */
package com.ixsalin.clinisys.model;

public class AccessMenu
{
    private String control;
    private String nomcontrol;
    private boolean visible;

    // Getter Methods 

    public String getControl() {
        return control;
    }

    public String getNomcontrol() {
        return nomcontrol;
    }

    public boolean isVisible() {
        return visible;
    }

    // Setter Methods 

    public void setControl(String control) {
        this.control = control;
    }

    public void setNomcontrol(String nomcontrol) {
        this.nomcontrol = nomcontrol;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
