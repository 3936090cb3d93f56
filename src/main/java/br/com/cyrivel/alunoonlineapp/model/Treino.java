/*
 * A plain holder for a training header: fourteen String fields, each with a getter that returns it
 * and a setter that overwrites it, with no parsing, checks or links between fields. Every value
 * stays the exact text it was set to, including any that looks like a date, and a field never set
 * reads as null, so callers must convert and validate it themselves.
 */
package br.com.cyrivel.alunoonlineapp.model;

/**
 * Model para representar o cabeçalho do treino do aluno
 */
public class Treino {
    private String codigotreino;
    private String data;
    private String avaliador;
    private String validade;
    private String objetivo;
    private String obs;
    private String val_treino;
    /**
     * seg through dom are seven parallel fields with identical get/set pairs; nothing here
     * requires them to be set together or limits what text they hold.
     */
    private String seg;
    private String ter;
    private String qua;
    private String qui;
    private String sex;
    private String sab;
    private String dom;

    public String getCodigotreino() {
        return codigotreino;
    }

    public String getData() {
        return data;
    }

    public String getAvaliador() {
        return avaliador;
    }

    public String getValidade() {
        return validade;
    }

    public String getObjetivo() {
        return objetivo;
    }

    public String getObs() {
        return obs;
    }

    public String getVal_treino() {
        return val_treino;
    }

    public String getSeg() {
        return seg;
    }

    public String getTer() {
        return ter;
    }

    public String getQua() {
        return qua;
    }

    public String getQui() {
        return qui;
    }

    public String getSex() {
        return sex;
    }

    public String getSab() {
        return sab;
    }

    public String getDom() {
        return dom;
    }

    /**
     * Setters accept null and empty strings unchanged, so the matching getter may return either.
     */
    public void setCodigotreino(String codigotreino) {
        this.codigotreino = codigotreino;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setAvaliador(String avaliador) {
        this.avaliador = avaliador;
    }

    public void setValidade(String validade) {
        this.validade = validade;
    }

    public void setObjetivo(String objetivo) {
        this.objetivo = objetivo;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void setVal_treino(String val_treino) {
        this.val_treino = val_treino;
    }

    public void setSeg(String seg) {
        this.seg = seg;
    }

    public void setTer(String ter) {
        this.ter = ter;
    }

    public void setQua(String qua) {
        this.qua = qua;
    }

    public void setQui(String qui) {
        this.qui = qui;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSab(String sab) {
        this.sab = sab;
    }

    public void setDom(String dom) {
        this.dom = dom;
    }
}
