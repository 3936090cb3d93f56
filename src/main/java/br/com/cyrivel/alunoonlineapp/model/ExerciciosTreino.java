/*
 * Describes one exercise of a workout as a mutable bean. ordem is the only int; serie, repeticao,
 * carga, intervalo and the rest are Strings stored without parsing, so a value such as a range or
 * a unit passes through untouched.
 */
package br.com.cyrivel.alunoonlineapp.model;

/**
 * Model para representar cada exercício do treino
 */
public class ExerciciosTreino {
    private String codigo;
    /**
     * Free text: nothing here limits diasemana to a valid day value.
     */
    private String diasemana;
    /**
     * Primitive int that reads 0 until set. If callers sort exercises by it, an exercise whose
     * order was never assigned lands together with one placed at position 0.
     */
    private int ordem;
    private String exercicio;
    private String serie;
    private String repeticao;
    private String carga;
    private String intervalo;
    private String obs;
    /**
     * midias is a single String, not a collection of Midia objects, and no link between the two is
     * kept by this class.
     */
    private String midias;

    public String getCodigo() {
        return codigo;
    }

    public String getDiasemana() {
        return diasemana;
    }

    public int getOrdem() {
        return ordem;
    }

    public String getExercicio() {
        return exercicio;
    }

    public String getSerie() {
        return serie;
    }

    public String getRepeticao() {
        return repeticao;
    }

    public String getCarga() {
        return carga;
    }

    public String getIntervalo() {
        return intervalo;
    }

    public String getObs() {
        return obs;
    }

    public String getMidias() {
        return midias;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDiasemana(String diasemana) {
        this.diasemana = diasemana;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public void setExercicio(String exercicio) {
        this.exercicio = exercicio;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setRepeticao(String repeticao) {
        this.repeticao = repeticao;
    }

    public void setCarga(String carga) {
        this.carga = carga;
    }

    public void setIntervalo(String intervalo) {
        this.intervalo = intervalo;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void setMidias(String midias) {
        this.midias = midias;
    }
}
