/*
 * Holds one student's record as a plain mutable bean. Every field starts at null, or at 0 for the
 * two int fields, and changes only through its setter, which stores the argument as given with no
 * check or conversion. Getters return exactly what the last setter stored. Apart from id and
 * cont_mens_atrasadas, all values are kept as text, including dates, flags and counts, so any
 * parsing or comparison is done by the code that reads them.
 */
package br.com.cyrivel.alunoonlineapp.model;

/**
 * Model para representar os dados do aluno
 */
public class Aluno {
    /**
     * Primitive int, so an id that was never set reads as 0 rather than null. Code cannot tell an
     * unset record from one whose id really is 0.
     */
    private int id;
    private String nome;
    /**
     * Kept as a String, not a boolean, so whatever the setter receives is stored untouched. Any
     * test of this value is a text comparison made by the caller.
     */
    private String ativo;
    /**
     * This and the other date fields are plain Strings that are never parsed here. An empty or
     * invalid date is accepted and only shows up when a caller interprets it.
     */
    private String data_nascimento;
    private String data_matricula;
    /**
     * Stored as received and returned unchanged by getSenha. Nothing in this class transforms it.
     */
    private String senha;
    private String data_trancamento;
    private String liberado_ate;
    private String caminho_foto;
    private String dependente;
    private String titular;
    private String fim_contrato;
    private String ultimo_acesso;
    private String modalidades;
    private String val_exame_medico;
    private String assiduidade;
    private String pagto_recorrente;
    private String periodicidade;
    private String desconto;
    private String convenio;
    private String professor;
    private String atendente;
    private String avaliador;
    /**
     * The accessors keep this exact spelling, capitals included, as getOQue_pode_ver and
     * setOQue_pode_ver, so a rename must touch all three names together.
     */
    private String OQue_pode_ver;
    /**
     * Like id, this reads 0 when never set, and setCont_mens_atrasadas accepts any int, negatives
     * included.
     */
    private int cont_mens_atrasadas;

    public int getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getAtivo() {
        return ativo;
    }

    public String getData_nascimento() {
        return data_nascimento;
    }

    public String getData_matricula() {
        return data_matricula;
    }

    public String getSenha() {
        return senha;
    }

    public String getData_trancamento() {
        return data_trancamento;
    }

    public String getLiberado_ate() {
        return liberado_ate;
    }

    public String getCaminho_foto() {
        return caminho_foto;
    }

    public String getDependente() {
        return dependente;
    }

    public String getTitular() {
        return titular;
    }

    public String getFim_contrato() {
        return fim_contrato;
    }

    public String getUltimo_acesso() {
        return ultimo_acesso;
    }

    public String getModalidades() {
        return modalidades;
    }

    public String getVal_exame_medico() {
        return val_exame_medico;
    }

    public String getAssiduidade() {
        return assiduidade;
    }

    public String getPagto_recorrente() {
        return pagto_recorrente;
    }

    public String getPeriodicidade() {
        return periodicidade;
    }

    public String getDesconto() {
        return desconto;
    }

    public String getConvenio() {
        return convenio;
    }

    public String getProfessor() {
        return professor;
    }

    public String getAtendente() {
        return atendente;
    }

    public String getAvaliador() {
        return avaliador;
    }

    public String getOQue_pode_ver() {
        return OQue_pode_ver;
    }

    public int getCont_mens_atrasadas() {
        return cont_mens_atrasadas;
    }

    /**
     * No range check is made here; each call simply overwrites the previous id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public void setData_nascimento(String data_nascimento) {
        this.data_nascimento = data_nascimento;
    }

    public void setData_matricula(String data_matricula) {
        this.data_matricula = data_matricula;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setData_trancamento(String data_trancamento) {
        this.data_trancamento = data_trancamento;
    }

    public void setLiberado_ate(String liberado_ate) {
        this.liberado_ate = liberado_ate;
    }

    public void setCaminho_foto(String caminho_foto) {
        this.caminho_foto = caminho_foto;
    }

    public void setDependente(String dependente) {
        this.dependente = dependente;
    }

    public void setTitular(String titular) {
        this.titular = titular;
    }

    public void setFim_contrato(String fim_contrato) {
        this.fim_contrato = fim_contrato;
    }

    public void setUltimo_acesso(String ultimo_acesso) {
        this.ultimo_acesso = ultimo_acesso;
    }

    public void setModalidades(String modalidades) {
        this.modalidades = modalidades;
    }

    public void setVal_exame_medico(String val_exame_medico) {
        this.val_exame_medico = val_exame_medico;
    }

    public void setAssiduidade(String assiduidade) {
        this.assiduidade = assiduidade;
    }

    public void setPagto_recorrente(String pagto_recorrente) {
        this.pagto_recorrente = pagto_recorrente;
    }

    public void setPeriodicidade(String periodicidade) {
        this.periodicidade = periodicidade;
    }

    public void setDesconto(String desconto) {
        this.desconto = desconto;
    }

    public void setConvenio(String convenio) {
        this.convenio = convenio;
    }

    public void setProfessor(String professor) {
        this.professor = professor;
    }

    public void setAtendente(String atendente) {
        this.atendente = atendente;
    }

    public void setAvaliador(String avaliador) {
        this.avaliador = avaliador;
    }

    public void setOQue_pode_ver(String OQue_pode_ver) {
        this.OQue_pode_ver = OQue_pode_ver;
    }

    public void setCont_mens_atrasadas(int cont_mens_atrasadas) {
        this.cont_mens_atrasadas = cont_mens_atrasadas;
    }
}
