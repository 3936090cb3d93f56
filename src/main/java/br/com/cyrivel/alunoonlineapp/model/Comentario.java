/*
 * Holds one comment on a post as five Strings, with the day and the time kept in separate fields.
 * Because it implements Serializable and holds only Strings, standard Java object serialization
 * can write it without extra code.
 */
package br.com.cyrivel.alunoonlineapp.model;

import java.io.Serializable;

/**
 * Model para representar cada comentário de uma postagem
 */
public class Comentario implements Serializable {
    /**
     * Adding, removing or renaming fields in this Serializable class changes its default
     * serialization identity. Instances written before such a change then cannot be read back
     * after it.
     */
    private String cod_aluno;
    private String nome_aluno;
    /**
     * Day and time are separate Strings, so code that sorts or shows comments by moment has to
     * combine the two itself.
     */
    private String dia_comentario;
    private String hora_comentario;
    private String comentario;

    public String getCod_aluno() {
        return cod_aluno;
    }

    public String getNome_aluno() {
        return nome_aluno;
    }

    public String getDia_comentario() {
        return dia_comentario;
    }

    public String getHora_comentario() {
        return hora_comentario;
    }

    public String getComentario() {
        return comentario;
    }

    public void setCod_aluno(String cod_aluno) {
        this.cod_aluno = cod_aluno;
    }

    public void setNome_aluno(String nome_aluno) {
        this.nome_aluno = nome_aluno;
    }

    public void setDia_comentario(String dia_comentario) {
        this.dia_comentario = dia_comentario;
    }

    public void setHora_comentario(String hora_comentario) {
        this.hora_comentario = hora_comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }
}
