/*
 * Holds one physical assessment as a mutable bean whose every field is a String that starts as
 * null, including the id and the measures. Setters store values as given and getters return them
 * unchanged, so no arithmetic or unit conversion happens here.
 */
package br.com.cyrivel.alunoonlineapp.model;

/**
 * Model para representar cada avaliação física do aluno
 */
public class AvaliacaoFisica {
    /**
     * Unlike Aluno, the id here is a String, so an unset id is null rather than 0.
     */
    private String id;
    private String avaliador;
    private String data_avaliacao;
    private String num_avaliacao;
    private String massa_corporal;
    private String estatura;
    /**
     * imc is stored independently of massa_corporal and estatura, and setting those two never
     * updates it. A caller that changes either one must also set imc if the three values are to
     * agree.
     */
    private String imc;
    private String data_validade;
    private String idade;

    public String getId() {
        return id;
    }

    public String getAvaliador() {
        return avaliador;
    }

    public String getData_avaliacao() {
        return data_avaliacao;
    }

    public String getNum_avaliacao() {
        return num_avaliacao;
    }

    public String getMassa_corporal() {
        return massa_corporal;
    }

    public String getEstatura() {
        return estatura;
    }

    public String getImc() {
        return imc;
    }

    public String getData_validade() {
        return data_validade;
    }

    public String getIdade() {
        return idade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvaliador(String avaliador) {
        this.avaliador = avaliador;
    }

    public void setData_avaliacao(String data_avaliacao) {
        this.data_avaliacao = data_avaliacao;
    }

    public void setNum_avaliacao(String num_avaliacao) {
        this.num_avaliacao = num_avaliacao;
    }

    public void setMassa_corporal(String massa_corporal) {
        this.massa_corporal = massa_corporal;
    }

    public void setEstatura(String estatura) {
        this.estatura = estatura;
    }

    public void setImc(String imc) {
        this.imc = imc;
    }

    public void setData_validade(String data_validade) {
        this.data_validade = data_validade;
    }

    public void setIdade(String idade) {
        this.idade = idade;
    }
}
