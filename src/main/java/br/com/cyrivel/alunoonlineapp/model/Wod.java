/*
 * Holds one record as eight String fields, each with a plain getter and setter that store and
 * return the value unchanged, with no checks or conversion. Any field is null until its setter is
 * called. The field dia_treino keeps its underscore in the accessor names getDia_treino and
 * setDia_treino, so code that looks up properties by name must use that exact spelling.
 */
package br.com.cyrivel.alunoonlineapp.model;

/**
 * Model para representar o WOD de cada dia
 */
public class Wod {
    private String dia;
    private String dia_treino;
    private String wod;
    private String agi;
    private String quem;
    private String war;
    private String hora;
    private String mob;

    public String getDia() {
        return dia;
    }

    public String getDia_treino() {
        return dia_treino;
    }

    public String getWod() {
        return wod;
    }

    public String getAgi() {
        return agi;
    }

    public String getQuem() {
        return quem;
    }

    public String getWar() {
        return war;
    }

    public String getHora() {
        return hora;
    }

    public String getMob() {
        return mob;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public void setDia_treino(String dia_treino) {
        this.dia_treino = dia_treino;
    }

    public void setWod(String wod) {
        this.wod = wod;
    }

    public void setAgi(String agi) {
        this.agi = agi;
    }

    public void setQuem(String quem) {
        this.quem = quem;
    }

    public void setWar(String war) {
        this.war = war;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }
}
