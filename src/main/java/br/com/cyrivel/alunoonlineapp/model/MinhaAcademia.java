/*
 * Holds the gym's profile and display settings as one mutable bean. These cover contact details, a
 * label for each weekday, alert settings for the medical exam, the physical assessment and
 * birthdays, check-in timing and a few display switches. Every field except exibe_treino is a
 * String that starts as null and is stored exactly as the setter receives it, so numeric and
 * on/off settings are parsed by whoever reads them. No field depends on another, so related
 * settings can be set in any order and may disagree, such as a day count and its switch.
 */
package br.com.cyrivel.alunoonlineapp.model;

/**
 * Model para representar os dados e as configurações da academia
 */
public class MinhaAcademia {
    /**
     * A String here, unlike the int id of Aluno, so an unset id is null.
     */
    private String id;
    private String fantasia;
    private String endereco;
    private String complemento;
    /**
     * The contact fields from email to site are plain text with no format check, so an empty or
     * malformed value is kept as is.
     */
    private String email;
    private String telefone;
    private String facebook;
    private String twitter;
    private String site;
    private String apresentacao;
    /**
     * Opening hours live in one free-text field rather than in per-day values.
     */
    private String horario_funcionamento;
    /**
     * Seven separate labels, one per weekday from domingo to sabado. There is no array or lookup,
     * so a caller that maps a day number to a label must pick the matching getter itself.
     */
    private String nome_domingo;
    private String nome_segunda;
    private String nome_terca;
    private String nome_quarta;
    private String nome_quinta;
    private String nome_sexta;
    private String nome_sabado;
    /**
     * The exam-alert group is made of the switch, the days before expiry, whether to repeat, the
     * days after, and whether to keep showing after expiry. The day counts are Strings, so date
     * arithmetic needs a parse first. Integer.parseInt throws on null, on an empty string and on
     * text with extra words.
     */
    private String exibir_alerta_exame_medico;
    private String dias_antes_venc_exame_medico;
    private String repetir_alerta_exame_medico;
    /**
     * Named without the venc that appears in the matching dias_apos_venc_avl_fisica, and its
     * accessors follow that spelling. Code handling both groups therefore cannot derive one name
     * from the other.
     */
    private String dias_apos_exame_medico;
    private String exibir_apos_venc_exame_medico;
    /**
     * The assessment-alert group mirrors the exam group field for field. Logic written for one
     * group works for the other only if all five getters are swapped.
     */
    private String exibir_alerta_avl_fisica;
    private String dias_antes_venc_avl_fisica;
    private String repetir_alerta_avl_fisica;
    private String dias_apos_venc_avl_fisica;
    private String exibir_apos_venc_avl_fisica;
    /**
     * The on/off value and the message text are stored separately, so the message is kept even
     * while the alert is switched off.
     */
    private String exibir_alerta_aniversario;
    private String mensagem_aniversario;
    /**
     * Stored as text like the other switches, so callers compare it as a String; nothing here
     * limits it to two values.
     */
    private String exibe_apenas_ultimo_pagto;
    /**
     * Both check-in windows are Strings with no unit recorded here, so their meaning depends on
     * how the reader parses them.
     */
    private String tempo_fazer_checkin;
    private String tempo_desfazer_checkin;
    private String comentar_aula;
    /**
     * The only int field. It reads 0 until set, so a caller testing it cannot tell an unset value
     * from an explicit 0.
     */
    private int exibe_treino;

    public String getId() {
        return id;
    }

    public String getFantasia() {
        return fantasia;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getSite() {
        return site;
    }

    public String getApresentacao() {
        return apresentacao;
    }

    public String getHorario_funcionamento() {
        return horario_funcionamento;
    }

    public String getNome_domingo() {
        return nome_domingo;
    }

    public String getNome_segunda() {
        return nome_segunda;
    }

    public String getNome_terca() {
        return nome_terca;
    }

    public String getNome_quarta() {
        return nome_quarta;
    }

    public String getNome_quinta() {
        return nome_quinta;
    }

    public String getNome_sexta() {
        return nome_sexta;
    }

    public String getNome_sabado() {
        return nome_sabado;
    }

    public String getExibir_alerta_exame_medico() {
        return exibir_alerta_exame_medico;
    }

    public String getDias_antes_venc_exame_medico() {
        return dias_antes_venc_exame_medico;
    }

    public String getRepetir_alerta_exame_medico() {
        return repetir_alerta_exame_medico;
    }

    public String getDias_apos_exame_medico() {
        return dias_apos_exame_medico;
    }

    public String getExibir_apos_venc_exame_medico() {
        return exibir_apos_venc_exame_medico;
    }

    public String getExibir_alerta_avl_fisica() {
        return exibir_alerta_avl_fisica;
    }

    public String getDias_antes_venc_avl_fisica() {
        return dias_antes_venc_avl_fisica;
    }

    public String getRepetir_alerta_avl_fisica() {
        return repetir_alerta_avl_fisica;
    }

    public String getDias_apos_venc_avl_fisica() {
        return dias_apos_venc_avl_fisica;
    }

    public String getExibir_apos_venc_avl_fisica() {
        return exibir_apos_venc_avl_fisica;
    }

    public String getExibir_alerta_aniversario() {
        return exibir_alerta_aniversario;
    }

    public String getMensagem_aniversario() {
        return mensagem_aniversario;
    }

    public String getExibe_apenas_ultimo_pagto() {
        return exibe_apenas_ultimo_pagto;
    }

    public String getTempo_fazer_checkin() {
        return tempo_fazer_checkin;
    }

    public String getTempo_desfazer_checkin() {
        return tempo_desfazer_checkin;
    }

    public String getComentar_aula() {
        return comentar_aula;
    }

    public int getExibe_treino() {
        return exibe_treino;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setApresentacao(String apresentacao) {
        this.apresentacao = apresentacao;
    }

    public void setHorario_funcionamento(String horario_funcionamento) {
        this.horario_funcionamento = horario_funcionamento;
    }

    public void setNome_domingo(String nome_domingo) {
        this.nome_domingo = nome_domingo;
    }

    public void setNome_segunda(String nome_segunda) {
        this.nome_segunda = nome_segunda;
    }

    public void setNome_terca(String nome_terca) {
        this.nome_terca = nome_terca;
    }

    public void setNome_quarta(String nome_quarta) {
        this.nome_quarta = nome_quarta;
    }

    public void setNome_quinta(String nome_quinta) {
        this.nome_quinta = nome_quinta;
    }

    public void setNome_sexta(String nome_sexta) {
        this.nome_sexta = nome_sexta;
    }

    public void setNome_sabado(String nome_sabado) {
        this.nome_sabado = nome_sabado;
    }

    public void setExibir_alerta_exame_medico(String exibir_alerta_exame_medico) {
        this.exibir_alerta_exame_medico = exibir_alerta_exame_medico;
    }

    public void setDias_antes_venc_exame_medico(String dias_antes_venc_exame_medico) {
        this.dias_antes_venc_exame_medico = dias_antes_venc_exame_medico;
    }

    public void setRepetir_alerta_exame_medico(String repetir_alerta_exame_medico) {
        this.repetir_alerta_exame_medico = repetir_alerta_exame_medico;
    }

    public void setDias_apos_exame_medico(String dias_apos_exame_medico) {
        this.dias_apos_exame_medico = dias_apos_exame_medico;
    }

    public void setExibir_apos_venc_exame_medico(String exibir_apos_venc_exame_medico) {
        this.exibir_apos_venc_exame_medico = exibir_apos_venc_exame_medico;
    }

    public void setExibir_alerta_avl_fisica(String exibir_alerta_avl_fisica) {
        this.exibir_alerta_avl_fisica = exibir_alerta_avl_fisica;
    }

    public void setDias_antes_venc_avl_fisica(String dias_antes_venc_avl_fisica) {
        this.dias_antes_venc_avl_fisica = dias_antes_venc_avl_fisica;
    }

    public void setRepetir_alerta_avl_fisica(String repetir_alerta_avl_fisica) {
        this.repetir_alerta_avl_fisica = repetir_alerta_avl_fisica;
    }

    public void setDias_apos_venc_avl_fisica(String dias_apos_venc_avl_fisica) {
        this.dias_apos_venc_avl_fisica = dias_apos_venc_avl_fisica;
    }

    public void setExibir_apos_venc_avl_fisica(String exibir_apos_venc_avl_fisica) {
        this.exibir_apos_venc_avl_fisica = exibir_apos_venc_avl_fisica;
    }

    public void setExibir_alerta_aniversario(String exibir_alerta_aniversario) {
        this.exibir_alerta_aniversario = exibir_alerta_aniversario;
    }

    public void setMensagem_aniversario(String mensagem_aniversario) {
        this.mensagem_aniversario = mensagem_aniversario;
    }

    public void setExibe_apenas_ultimo_pagto(String exibe_apenas_ultimo_pagto) {
        this.exibe_apenas_ultimo_pagto = exibe_apenas_ultimo_pagto;
    }

    public void setTempo_fazer_checkin(String tempo_fazer_checkin) {
        this.tempo_fazer_checkin = tempo_fazer_checkin;
    }

    public void setTempo_desfazer_checkin(String tempo_desfazer_checkin) {
        this.tempo_desfazer_checkin = tempo_desfazer_checkin;
    }

    public void setComentar_aula(String comentar_aula) {
        this.comentar_aula = comentar_aula;
    }

    /**
     * Stores any int; no range or allowed-value check is made first.
     */
    public void setExibe_treino(int exibe_treino) {
        this.exibe_treino = exibe_treino;
    }
}
