/*
 * Carries five text values, war, mob, agi, wod and lay, each set and read on its own with no
 * relation enforced among them. Every one is null until its setter runs.
 */
package br.com.cyrivel.alunoonlineapp.model;

/**
 * Model para representar o cabeçalho (títulos e layout) do WOD
 */
public class CabecalhoWod {
    /**
     * Each field keeps whatever String it was last given, including null or an empty string.
     */
    private String war;
    private String mob;
    private String agi;
    private String wod;
    private String lay;

    public String getLay() {
        return lay;
    }

    public String getWar() {
        return war;
    }

    public String getMob() {
        return mob;
    }

    public String getAgi() {
        return agi;
    }

    public String getWod() {
        return wod;
    }

    public void setWar(String war) {
        this.war = war;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public void setAgi(String agi) {
        this.agi = agi;
    }

    public void setWod(String wod) {
        this.wod = wod;
    }

    public void setLay(String lay) {
        this.lay = lay;
    }
}
