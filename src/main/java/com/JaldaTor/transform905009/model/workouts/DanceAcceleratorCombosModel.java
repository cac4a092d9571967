/*
 * Groups dance combo movements into three lists for the warm-up, main and cooldown parts of a
 * session. Each list is exposed through plain getters and setters with no default, so it stays
 * null until its setter is called or a deserializer fills the field.
 */
package com.JaldaTor.transform905009.model.workouts;

import java.io.Serializable;
import java.util.List;

public class DanceAcceleratorCombosModel implements Serializable {
    private List<MovementDetail> warmUpDanceCombos;

    private List<MovementDetail> cooldownDanceCombos;

    private List<MovementDetail> danceCombos;

    public DanceAcceleratorCombosModel() {
    }

    public List<MovementDetail> getWarmUpDanceCombos() {
        return warmUpDanceCombos;
    }

    public void setWarmUpDanceCombos(List<MovementDetail> warmUpDanceCombos) {
        this.warmUpDanceCombos = warmUpDanceCombos;
    }

    public List<MovementDetail> getCooldownDanceCombos() {
        return cooldownDanceCombos;
    }

    public void setCooldownDanceCombos(List<MovementDetail> cooldownDanceCombos) {
        this.cooldownDanceCombos = cooldownDanceCombos;
    }

    public List<MovementDetail> getDanceCombos() {
        return danceCombos;
    }

    public void setDanceCombos(List<MovementDetail> danceCombos) {
        this.danceCombos = danceCombos;
    }
}
