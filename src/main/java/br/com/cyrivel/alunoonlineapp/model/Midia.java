/*
 * Holds one media entry as four independent Strings, codigo, codigo_exercicio, extensao and
 * ultima_alteracao. Each is null until set and is returned exactly as stored.
 */
package br.com.cyrivel.alunoonlineapp.model;

/**
 * Model para representar cada mídia de um exercício
 */
public class Midia {
    private String codigo;
    private String codigo_exercicio;
    /**
     * Kept apart from codigo, so any file name that combines the two has to be assembled by the
     * caller.
     */
    private String extensao;
    private String ultima_alteracao;

    public String getCodigo() {
        return codigo;
    }

    public String getCodigo_exercicio() {
        return codigo_exercicio;
    }

    public String getExtensao() {
        return extensao;
    }

    public String getUltima_alteracao() {
        return ultima_alteracao;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setCodigo_exercicio(String codigo_exercicio) {
        this.codigo_exercicio = codigo_exercicio;
    }

    public void setExtensao(String extensao) {
        this.extensao = extensao;
    }

    public void setUltima_alteracao(String ultima_alteracao) {
        this.ultima_alteracao = ultima_alteracao;
    }
}
